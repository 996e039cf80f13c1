/*
 * Tests the Pub/Sub sink against a PubSubServer run inside the test JVM on the port it reports,
 * plus a unit check of how PubSubChangeConsumer.buildMessage picks the ordering key. The
 * end-to-end tests start Debezium Server with the configuration from sink, then poll the server's
 * stored messages per topic. That configuration points the client at this server, sets "nokey" as
 * the key for records without one, and uses the simplestring header format. describe turns each
 * message into orderingKey|data|attributes, so one list comparison checks all three.
 */
package io.debezium.server.pubsub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.google.pubsub.v1.PubsubMessage;

import io.debezium.engine.ChangeEvent;
import io.debezium.server.ChangeEvents;
import io.debezium.server.ServerProcess;
import io.debezium.stubs.pubsub.PubSubServer;

class PubSubChangeConsumerTest {

    /**
     * Topic resource prefix for the configured project id; each event's destination is appended to
     * form the full topic name.
     */
    private static final String TOPICS = "projects/test-project/topics/";

    private static Map<String, String> sink(PubSubServer pubsub) {
        return Map.of("debezium.sink.type", "pubsub",
                "debezium.sink.pubsub.project.id", "test-project",
                "debezium.sink.pubsub.address", "127.0.0.1:" + pubsub.port(),
                "debezium.sink.pubsub.null.key", "nokey",
                "debezium.format.header", "simplestring");
    }

    @Test
    void messagesArriveOnTheirTopicsWithDataOrderingKeysAndAttributes() throws Exception {
        try (PubSubServer pubsub = new PubSubServer(0)) {
            // Topics are created before the server starts. An unknown topic makes the publish
            // fail, as the second test shows.
            pubsub.createTopic(TOPICS + "inventory.customers");
            pubsub.createTopic(TOPICS + "inventory.orders");
            try (ServerProcess server = new ServerProcess(sink(pubsub), List.of(
                    "{\"destination\":\"inventory.customers\",\"key\":{\"id\":1},\"value\":{\"id\":1},\"headers\":{\"op\":\"c\"}}",
                    "{\"destination\":\"inventory.orders\",\"key\":null,\"value\":{\"id\":2}}",
                    "{\"destination\":\"inventory.customers\",\"key\":{\"id\":1},\"value\":null}"))) {
                server.awaitStarted();
                assertTrue(server.awaitLog("Consumer 'io.debezium.server.pubsub.PubSubChangeConsumer' instantiated"), server.log());
                // Polls every 100 ms until customers holds two messages and orders holds one, or
                // 30 s pass. The assertions that follow then report whatever did arrive.
                for (long end = System.currentTimeMillis() + 30_000; (pubsub.messages(TOPICS + "inventory.customers").size() < 2
                        || pubsub.messages(TOPICS + "inventory.orders").isEmpty()) && System.currentTimeMillis() < end;) {
                    Thread.sleep(100);
                }
                // The first customers message carries its record key as the ordering key and the
                // header op=c as an attribute. The second has a null value, so its data is empty
                // and it has no attributes.
                assertEquals(List.of("{\"id\":1}|{\"id\":1}|{op=c}", "{\"id\":1}||{}"), describe(pubsub.messages(TOPICS + "inventory.customers")));
                // The orders event has a null key, so its ordering key becomes the configured
                // "nokey".
                assertEquals(List.of("nokey|{\"id\":2}|{}"), describe(pubsub.messages(TOPICS + "inventory.orders")));
            }
        }
    }

    @Test
    void topicUnknownToTheServiceEndsTheEngineWithFailure() throws Exception {
        try (PubSubServer pubsub = new PubSubServer(0);
                ServerProcess server = new ServerProcess(sink(pubsub), List.of(
                        "{\"destination\":\"nosuchtopic\",\"key\":{\"id\":1},\"value\":{\"id\":1}}"))) {
            server.awaitStarted();
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            // The server answers a publish to a missing topic with the gRPC status NOT_FOUND,
            // which appears in the server log.
            assertTrue(server.log().contains("NOT_FOUND"), server.log());
            assertEquals(503, server.get("/q/health/live").statusCode());
        }
    }

    /**
     * Fields are set directly, so no configuration or startup is needed. A configured orderingKey
     * wins over the record key, a null record key falls back to nullKey, and with ordering off the
     * key is the protobuf default "".
     */
    @Test
    void orderingKeyIsTheConfiguredOneElseTheRecordKeyElseTheNullKey() {
        PubSubChangeConsumer consumer = new PubSubChangeConsumer();
        consumer.orderingEnabled = true;
        consumer.nullKey = "nokey";
        consumer.orderingKey = Optional.empty();
        assertEquals("{\"id\":1}", consumer.buildMessage(ChangeEvents.of("{\"id\":1}", "{}", "inventory.customers")).getOrderingKey());
        assertEquals("nokey", consumer.buildMessage(ChangeEvents.of(null, "{}", "inventory.customers")).getOrderingKey());
        consumer.orderingKey = Optional.of("fixed");
        assertEquals("fixed", consumer.buildMessage(ChangeEvents.of("{\"id\":1}", "{}", "inventory.customers")).getOrderingKey());
        consumer.orderingEnabled = false;
        assertEquals("", consumer.buildMessage(ChangeEvents.of("{\"id\":1}", "{}", "inventory.customers")).getOrderingKey());
    }

    /**
     * Attributes print with Map.toString, which is why a header shows as {op=c} and none as {}.
     */
    private static List<String> describe(List<PubsubMessage> messages) {
        return messages.stream()
                .map(m -> m.getOrderingKey() + "|" + m.getData().toStringUtf8() + "|" + m.getAttributesMap())
                .collect(Collectors.toList());
    }
}
