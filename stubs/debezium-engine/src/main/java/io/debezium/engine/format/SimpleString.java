/*
 * Stand-in for io.debezium.engine.format.SimpleString of the Debezium engine API: plain text,
 * a JSON string's content as it is.
 */
package io.debezium.engine.format;

public class SimpleString implements SerializationFormat<String> {
}
