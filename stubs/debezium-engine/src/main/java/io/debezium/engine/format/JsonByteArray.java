/*
 * Stand-in for io.debezium.engine.format.JsonByteArray of the Debezium engine API: JSON as UTF-8 bytes.
 */
package io.debezium.engine.format;

public class JsonByteArray implements SerializationFormat<byte[]> {
}
