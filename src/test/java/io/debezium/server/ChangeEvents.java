package io.debezium.server;

import java.util.List;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.Header;

/**
 * Change events as the engine hands them to a sink, for the tests of the sinks' rules.
 */
public final class ChangeEvents {

    private ChangeEvents() {
    }

    /**
     * Key, value and destination are returned as given, nulls included; the event carries no
     * headers.
     */
    public static ChangeEvent<Object, Object> of(Object key, Object value, String destination) {
        return new ChangeEvent<>() {
            public Object key() {
                return key;
            }

            public Object value() {
                return value;
            }

            public <H> List<Header<H>> headers() {
                return List.of();
            }

            public String destination() {
                return destination;
            }
        };
    }
}
