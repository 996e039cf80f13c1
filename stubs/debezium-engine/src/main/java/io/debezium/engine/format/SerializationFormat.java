/*
 * Stand-in for io.debezium.engine.format.SerializationFormat of the Debezium engine API:
 * the marker of the formats a change event's key, value and headers are serialised in.
 */
package io.debezium.engine.format;

public interface SerializationFormat<T> {
}
