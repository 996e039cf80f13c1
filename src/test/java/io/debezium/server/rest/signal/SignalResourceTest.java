/*
 * Checks the HTTP signal endpoint of a server that uses a NATS JetStream sink. With the API
 * enabled, a valid log signal gets 202, and its message then shows up in the server log. Malformed
 * or incomplete bodies get 400. With the API flag left unset, the same post gets 404, and the
 * message never reaches the log.
 */
package io.debezium.server.rest.signal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import io.debezium.server.ServerProcess;

class SignalResourceTest {

    /**
     * The data field is itself a JSON string with escaped quotes, carrying the message that the
     * log signal writes out.
     */
    private static final String SIGNAL = "{\"id\":\"s1\",\"type\":\"log\",\"data\":\"{\\\"message\\\":\\\"hello from a signal\\\"}\"}";

    @Test
    void signalReachesTheEngineWhenTheApiIsEnabled() throws Exception {
        try (ServerProcess server = server("true")) {
            server.awaitStarted();
            assertEquals(202, server.post("/api/signals", SIGNAL).statusCode());
            assertTrue(server.awaitLog("hello from a signal"), server.log());

            // The three rejected bodies cover text that is not JSON, a signal with no type and a
            // signal with no id.
            assertEquals(400, server.post("/api/signals", "not json").statusCode());
            assertEquals(400, server.post("/api/signals", "{\"id\":\"s2\"}").statusCode());
            assertEquals(400, server.post("/api/signals", "{\"type\":\"log\"}").statusCode());
        }
    }

    @Test
    void apiIsClosedByDefault() throws Exception {
        try (ServerProcess server = server(null)) {
            server.awaitStarted();
            assertEquals(404, server.post("/api/signals", SIGNAL).statusCode());
            // An absence cannot be awaited, so a fixed pause gives the engine time to log the
            // message if the signal had got through anyway.
            Thread.sleep(500);
            assertFalse(server.log().contains("hello from a signal"), server.log());
        }
    }

    /**
     * A null argument leaves debezium.api.enabled out of the map entirely, which tests the
     * default; Map.of rejects null values, hence the two separate maps.
     */
    private static ServerProcess server(String apiEnabled) throws Exception {
        return new ServerProcess(apiEnabled == null
                ? Map.of("debezium.sink.type", "nats-jetstream", "debezium.sink.nats-jetstream.url", "nats://127.0.0.1:4222")
                : Map.of("debezium.sink.type", "nats-jetstream", "debezium.sink.nats-jetstream.url", "nats://127.0.0.1:4222",
                        "debezium.api.enabled", apiEnabled),
                List.of());
    }
}
