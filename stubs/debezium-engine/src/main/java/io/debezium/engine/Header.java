/*
 * Stand-in for io.debezium.engine.Header of the Debezium engine API: only the members that
 * Debezium Server calls.
 */
package io.debezium.engine;

public interface Header<T> {

    String getKey();

    T getValue();
}
