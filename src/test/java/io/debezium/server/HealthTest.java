/*
 * Runs the server with a NATS JetStream sink and probes its health routes over HTTP. One test
 * checks that the liveness route reports a check named debezium as UP, that the other health
 * routes answer 200, and that JSON console logging yields lines that parse as JSON. The other test
 * points the source at a file that does not exist and expects liveness to turn DOWN with status
 * 503 once the engine has ended with an error.
 */
package io.debezium.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

class HealthTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Test
    void healthRoutesReportTheConnectorAndLogLinesAreJson() throws Exception {
        try (ServerProcess server = new ServerProcess(Map.of(
                "debezium.sink.type", "nats-jetstream",
                "debezium.sink.nats-jetstream.url", "nats://127.0.0.1:4222",
                "quarkus.log.console.json", "true"), List.of())) {
            server.awaitStarted();

            HttpResponse<String> live = server.get("/q/health/live");
            assertEquals(200, live.statusCode());
            // The first entry of the checks array must be the server's own check, named debezium.
            JsonNode check = MAPPER.readTree(live.body()).path("checks").get(0);
            assertEquals("debezium", check.path("name").asText());
            assertEquals("UP", check.path("status").asText());

            for (String path : List.of("/q/health", "/q/health/ready", "/q/health/started", "/q/health/well")) {
                assertEquals(200, server.get(path).statusCode(), path);
            }
            // An unknown path answers 404, which shows that the 200 answers above come from real
            // routes.
            assertEquals(404, server.get("/q/nothing").statusCode());

            String started = server.log().lines().filter(l -> l.contains("Listening on")).findFirst().orElseThrow();
            // With quarkus.log.console.json set, each console line is a JSON object, so the
            // startup line parses and carries its logger name.
            assertEquals("io.quarkus", MAPPER.readTree(started).path("loggerName").asText());
        }
    }

    @Test
    void livenessIsDownOnceTheEngineFailed() throws Exception {
        try (ServerProcess server = new ServerProcess(Map.of(
                "debezium.sink.type", "nats-jetstream",
                "debezium.sink.nats-jetstream.url", "nats://127.0.0.1:4222",
                "debezium.source.file", "missing.jsonl"), List.of())) {
            server.awaitStarted();
            // awaitLog returns false after 30 s, or when the process ended without writing the
            // text.
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            assertTrue(server.log().contains("missing.jsonl"), server.log());

            HttpResponse<String> live = server.get("/q/health/live");
            assertEquals(503, live.statusCode());
            assertEquals("DOWN", MAPPER.readTree(live.body()).path("status").asText());
        }
    }
}
