/*
 * Stand-in for io.debezium.engine.ChangeEvent of the Debezium engine API: only the members that
 * Debezium Server calls.
 */
package io.debezium.engine;

import java.util.List;

public interface ChangeEvent<K, V> {

    K key();

    V value();

    <H> List<Header<H>> headers();

    String destination();
}
