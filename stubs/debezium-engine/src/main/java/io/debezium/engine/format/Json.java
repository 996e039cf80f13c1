/*
 * Stand-in for io.debezium.engine.format.Json of the Debezium engine API: JSON text.
 */
package io.debezium.engine.format;

public class Json implements SerializationFormat<String> {
}
