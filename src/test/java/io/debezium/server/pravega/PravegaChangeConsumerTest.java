/*
 * Tests the Pravega sink of Debezium Server against one Pravega process shared by every test in
 * the class. startPravega sets the controller URI that sink, createScope and read all rely on, so
 * it must run before any test, and stopPravega ends that process afterwards. Each test creates its
 * own randomly named scope, so streams and events from one test never appear in another. Two tests
 * write the same three events, with and without the transaction option, and read each stream back.
 * The third test checks that a destination without a stream makes the engine fail and the liveness
 * endpoint answer 503.
 */
package io.debezium.server.pravega;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.debezium.server.ServerProcess;
import io.pravega.client.ClientConfig;
import io.pravega.client.EventStreamClientFactory;
import io.pravega.client.admin.ReaderGroupManager;
import io.pravega.client.admin.StreamManager;
import io.pravega.client.stream.EventStreamReader;
import io.pravega.client.stream.ReaderConfig;
import io.pravega.client.stream.ReaderGroupConfig;
import io.pravega.client.stream.ScalingPolicy;
import io.pravega.client.stream.Stream;
import io.pravega.client.stream.StreamConfiguration;
import io.pravega.client.stream.impl.UTF8StringSerializer;

/**
 * Runs against the Pravega standalone of stubs/pravega, started in its own JVM.
 */
class PravegaChangeConsumerTest {

    /**
     * Child process handle, set once in startPravega and destroyed in stopPravega.
     */
    private static Process pravega;
    /**
     * Controller endpoint on the port chosen at startup, used by both the sink configuration and
     * the test's own clients.
     */
    private static URI controller;

    @BeforeAll
    static void startPravega() throws Exception {
        // Binding port 0 lets the OS pick a free port. The socket is closed before the child binds
        // it, so the port is free only as long as no other process grabs it in between.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Path dir = Files.createTempDirectory("pravega");
        Path log = dir.resolve("pravega.log");
        // Maven compiles and runs the project with the port as its only argument. Output and
        // errors go to one log file in a temporary directory, and that file is the only readiness
        // signal.
        pravega = new ProcessBuilder("mvn", "-q", "-f", Path.of("stubs/pravega/pom.xml").toAbsolutePath().toString(),
                "compile", "exec:java", "-Dexec.args=" + port)
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        controller = URI.create("tcp://127.0.0.1:" + port);
        // Rereads the log every 500 ms until the ready line appears. It gives up with the log
        // contents after 300 s, or at once if the process has already exited.
        for (long end = System.currentTimeMillis() + 300_000; !Files.readString(log).contains("Pravega stand-in ready");) {
            if (!pravega.isAlive() || System.currentTimeMillis() > end) {
                throw new AssertionError("Pravega did not start:\n" + Files.readString(log));
            }
            Thread.sleep(500);
        }
    }

    @AfterAll
    static void stopPravega() throws Exception {
        // Child processes are destroyed before the mvn process itself, and the wait is capped at
        // 60 s so a hung shutdown cannot block the build.
        pravega.descendants().forEach(ProcessHandle::destroy);
        pravega.destroy();
        pravega.waitFor(60, TimeUnit.SECONDS);
    }

    @Test
    void eventsAreReadBackFromTheirStreams() throws Exception {
        assertEventsReadBack(false);
    }

    @Test
    void transactionalBatchesAreReadBackFromTheirStreams() throws Exception {
        assertEventsReadBack(true);
    }

    @Test
    void missingStreamEndsTheEngineWithFailure() throws Exception {
        String scope = createScope();
        // The scope exists but holds no streams, so the single event's destination "nosuchstream"
        // cannot be written.
        try (ServerProcess server = new ServerProcess(sink(scope, false),
                List.of("{\"destination\":\"nosuchstream\",\"key\":{\"id\":1},\"value\":{\"id\":1}}"))) {
            server.awaitStarted();
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            // After the connector stops with an error, the server stays up to answer, and the
            // liveness check reports DOWN as 503.
            assertEquals(503, server.get("/q/health/live").statusCode());
        }
    }

    /**
     * Both streams are created before the server starts, each with a fixed single segment. With
     * one segment, reading back returns events in the order they were written.
     */
    private static void assertEventsReadBack(boolean transaction) throws Exception {
        String scope = createScope();
        try (StreamManager streams = StreamManager.create(controller)) {
            for (String stream : List.of("customers", "orders")) {
                streams.createStream(scope, stream, StreamConfiguration.builder().scalingPolicy(ScalingPolicy.fixed(1)).build());
            }
        }
        try (ServerProcess server = new ServerProcess(sink(scope, transaction), List.of(
                "{\"destination\":\"customers\",\"key\":{\"id\":1},\"value\":{\"id\":1}}",
                "{\"destination\":\"orders\",\"key\":{\"id\":2},\"value\":{\"id\":2}}",
                "{\"destination\":\"customers\",\"key\":{\"id\":3},\"value\":{\"id\":3}}"))) {
            server.awaitStarted();
            // Events split by destination: customers receives ids 1 and 3 in that order, and
            // orders receives only id 2.
            assertEquals(List.of("{\"id\":1}", "{\"id\":3}"), read(scope, "customers", 2));
            assertEquals(List.of("{\"id\":2}"), read(scope, "orders", 1));
        }
    }

    /**
     * transaction is passed as the string "true" or "false", which selects whether the sink writes
     * in transactional batches.
     */
    private static Map<String, String> sink(String scope, boolean transaction) {
        return Map.of("debezium.sink.type", "pravega",
                "debezium.sink.pravega.controller.uri", controller.toString(),
                "debezium.sink.pravega.scope", scope,
                "debezium.sink.pravega.transaction", String.valueOf(transaction));
    }

    private static String createScope() {
        String scope = "s" + UUID.randomUUID().toString().replace("-", "");
        try (StreamManager streams = StreamManager.create(controller)) {
            streams.createScope(scope);
        }
        return scope;
    }

    /**
     * Each call uses a new reader group with a random name, so reading starts fresh and no
     * position is shared with earlier calls. Reads poll for up to 1 s each until count events
     * arrive or 60 s pass. Empty reads return a null event and are skipped, so a short result
     * makes the caller's assertEquals show what did arrive.
     */
    private static List<String> read(String scope, String stream, int count) {
        ClientConfig config = ClientConfig.builder().controllerURI(controller).build();
        String group = "g" + UUID.randomUUID().toString().replace("-", "");
        List<String> events = new ArrayList<>();
        try (ReaderGroupManager groups = ReaderGroupManager.withScope(scope, config);
                EventStreamClientFactory factory = EventStreamClientFactory.withScope(scope, config)) {
            groups.createReaderGroup(group, ReaderGroupConfig.builder().stream(Stream.of(scope, stream)).build());
            // The reader id can stay fixed because each group is new and has only this one reader.
            try (EventStreamReader<String> reader = factory.createReader("reader", group, new UTF8StringSerializer(),
                    ReaderConfig.builder().build())) {
                for (long end = System.currentTimeMillis() + 60_000; events.size() < count && System.currentTimeMillis() < end;) {
                    String event = reader.readNextEvent(1000).getEvent();
                    if (event != null) {
                        events.add(event);
                    }
                }
            }
        }
        return events;
    }
}
