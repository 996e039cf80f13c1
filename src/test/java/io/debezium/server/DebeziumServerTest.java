/*
 * Starts the server in a separate process with an invalid configuration and checks that the
 * process exits with a non-zero code and that its log carries the expected error text, for an
 * unknown sink type, a missing sink type and an unknown value format.
 */
package io.debezium.server;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DebeziumServerTest {

    @Test
    void unknownSinkTypeStopsTheStart() throws Exception {
        try (ServerProcess server = new ServerProcess(Map.of("debezium.sink.type", "nosuchsink"), List.of())) {
            // exitCode waits up to 30 s for the process to end, so a server that kept running
            // fails here instead of hanging the test.
            assertNotEquals(0, server.exitCode());
            assertTrue(server.log().contains("No Debezium consumer named 'nosuchsink' is available"), server.log());
        }
    }

    @Test
    void missingSinkTypeStopsTheStart() throws Exception {
        try (ServerProcess server = new ServerProcess(Map.of(), List.of())) {
            assertNotEquals(0, server.exitCode());
            assertTrue(server.log().contains("No sink type is configured: set 'debezium.sink.type'"), server.log());
        }
    }

    @Test
    void unknownFormatStopsTheStart() throws Exception {
        try (ServerProcess server = new ServerProcess(Map.of(
                "debezium.sink.type", "nats-jetstream",
                "debezium.sink.nats-jetstream.url", "nats://127.0.0.1:4222",
                "debezium.format.value", "xml"), List.of())) {
            // The sink settings are valid, so the start is stopped by the format value alone.
            assertNotEquals(0, server.exitCode());
            assertTrue(server.log().contains("Unknown format 'xml' for option 'debezium.format.value'"), server.log());
        }
    }
}
