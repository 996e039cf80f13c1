/*
 * Tests the Pulsar sink of Debezium Server against one Pulsar process shared by the class and
 * started once before any test. startPulsar sets serviceUrl for both the sink configuration and
 * the test client, and stopPulsar ends the process tree afterwards. One test subscribes to two
 * prefixed topics, runs the server with three events, and checks each topic's keys and values in
 * order. Another points the sink at a port where nothing listens and expects the engine to fail. A
 * unit test checks how topicName builds a persistent topic from tenant, namespace and destination.
 */
package io.debezium.server.pulsar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.pulsar.client.api.Consumer;
import org.apache.pulsar.client.api.Message;
import org.apache.pulsar.client.api.PulsarClient;
import org.apache.pulsar.client.api.Schema;
import org.apache.pulsar.client.api.SubscriptionInitialPosition;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.debezium.server.ServerProcess;

/**
 * Runs against the Pulsar standalone of stubs/pulsar, started in its own JVM.
 */
class PulsarChangeConsumerTest {

    /**
     * Child process handle, set once in startPulsar and destroyed in stopPulsar.
     */
    private static Process pulsar;
    /**
     * Broker URL on the port picked at startup, shared by the sink configuration and the test
     * client.
     */
    private static String serviceUrl;

    @BeforeAll
    static void startPulsar() throws Exception {
        // The broker port is kept for serviceUrl. A second free port is also passed to the child,
        // and the tests themselves never use it.
        int brokerPort = freePort();
        Path dir = Files.createTempDirectory("pulsar");
        Path log = dir.resolve("pulsar.log");
        pulsar = new ProcessBuilder("mvn", "-q", "-f", Path.of("stubs/pulsar/pom.xml").toAbsolutePath().toString(),
                "compile", "exec:java", "-Dexec.args=" + brokerPort + " " + freePort())
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        serviceUrl = "pulsar://127.0.0.1:" + brokerPort;
        // Polls the log every 500 ms for the ready line. It fails with the log contents after 300
        // s, or as soon as the process exits.
        for (long end = System.currentTimeMillis() + 300_000; !Files.readString(log).contains("Pulsar stand-in ready");) {
            if (!pulsar.isAlive() || System.currentTimeMillis() > end) {
                throw new AssertionError("Pulsar did not start:\n" + Files.readString(log));
            }
            Thread.sleep(500);
        }
    }

    @AfterAll
    static void stopPulsar() throws Exception {
        // Children are destroyed before the mvn process itself, and the wait is capped at 60 s.
        pulsar.descendants().forEach(ProcessHandle::destroy);
        pulsar.destroy();
        pulsar.waitFor(60, TimeUnit.SECONDS);
    }

    @Test
    void eventsAreReceivedOnEachTopicWithTheirKeysInOrder() throws Exception {
        // A per-run prefix keeps topics unique, so the "test" subscriptions never see messages
        // from earlier runs.
        String prefix = "t" + UUID.randomUUID().toString().replace("-", "");
        // Resources close in reverse order: the server first, then both consumers, then the
        // client. The consumers exist before the server publishes, and starting from Earliest also
        // covers anything published first.
        try (PulsarClient client = PulsarClient.builder().serviceUrl(serviceUrl).build();
                Consumer<String> customers = subscribe(client, prefix + ".customers");
                Consumer<String> orders = subscribe(client, prefix + ".orders");
                ServerProcess server = new ServerProcess(Map.of(
                        "debezium.sink.type", "pulsar",
                        "debezium.sink.pulsar.client.serviceUrl", serviceUrl,
                        "debezium.sink.pulsar.null.key", "nokey",
                        "debezium.sink.pulsar.timeout", "30000"), List.of(
                                "{\"destination\":\"" + prefix + ".customers\",\"key\":{\"id\":1},\"value\":{\"id\":1}}",
                                "{\"destination\":\"" + prefix + ".orders\",\"key\":null,\"value\":{\"id\":2}}",
                                "{\"destination\":\"" + prefix + ".customers\",\"key\":{\"id\":3},\"value\":{\"id\":3}}"))) {
            server.awaitStarted();
            // Each entry is "key value". The record key's JSON text is used as the Pulsar message
            // key.
            assertEquals(List.of("{\"id\":1} {\"id\":1}", "{\"id\":3} {\"id\":3}"), receive(customers, 2));
            // The null record key is sent as the configured "nokey".
            assertEquals(List.of("nokey {\"id\":2}"), receive(orders, 1));
        }
    }

    @Test
    void brokerNotRunningEndsTheEngineWithFailure() throws Exception {
        // freePort returns a port with nothing listening. The 3 s operation and lookup timeouts
        // make the client give up quickly, so the failure shows up well within awaitLog.
        try (ServerProcess server = new ServerProcess(Map.of(
                "debezium.sink.type", "pulsar",
                "debezium.sink.pulsar.client.serviceUrl", "pulsar://127.0.0.1:" + freePort(),
                "debezium.sink.pulsar.client.operationTimeoutMs", "3000",
                "debezium.sink.pulsar.client.lookupTimeoutMs", "3000"), List.of(
                        "{\"destination\":\"inventory.customers\",\"key\":{\"id\":1},\"value\":{\"id\":1}}"))) {
            server.awaitStarted();
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            // The logged topic is the destination expanded into the default tenant and namespace,
            // public/default.
            assertTrue(server.log().contains("persistent://public/default/inventory.customers"), server.log());
            assertEquals(503, server.get("/q/health/live").statusCode());
        }
    }

    @Test
    void topicIsPersistentInTheConfiguredTenantAndNamespace() {
        PulsarChangeConsumer consumer = new PulsarChangeConsumer();
        consumer.pulsarTenant = "acme";
        consumer.pulsarNamespace = "cdc";
        assertEquals("persistent://acme/cdc/server.inventory.orders", consumer.topicName("server.inventory.orders"));
    }

    /**
     * The full name uses public/default because the sink above runs without a tenant or namespace
     * setting, and the failure test shows that expansion.
     */
    private static Consumer<String> subscribe(PulsarClient client, String topic) throws Exception {
        return client.newConsumer(Schema.STRING).topic("persistent://public/default/" + topic).subscriptionName("test")
                .subscriptionInitialPosition(SubscriptionInitialPosition.Earliest).subscribe();
    }

    private static List<String> receive(Consumer<String> consumer, int count) throws Exception {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Waits up to 60 s per message. A timeout returns null and fails with "no message
            // arrived".
            Message<String> message = consumer.receive(60, TimeUnit.SECONDS);
            assertNotNull(message, "no message arrived");
            messages.add(message.getKey() + " " + message.getValue());
        }
        return messages;
    }

    /**
     * The OS picks a free port and the socket is closed right away, so the port is free at return
     * but not reserved.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
