/*
 * Tests the Pub/Sub Lite sink against a PubSubLiteServer run inside the test JVM, plus a unit
 * check of buildMessage's ordering key. The end-to-end tests start Debezium Server with the
 * configuration from sink, then poll the messages the server stored for each topic. That
 * configuration sets project, region, this server's address and "nokey" for null keys. describe
 * reduces each message to key|data for comparison. Every topic has one partition, so all of its
 * messages are read from partition 0 in publish order.
 */
package io.debezium.server.pubsub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.google.cloud.pubsublite.proto.PubSubMessage;

import io.debezium.engine.ChangeEvent;
import io.debezium.server.ChangeEvents;
import io.debezium.server.ServerProcess;
import io.debezium.stubs.pubsublite.PubSubLiteServer;

class PubSubLiteChangeConsumerTest {

    /**
     * The location segment equals the configured region value, so the topic names built by the
     * sink match the ones created here.
     */
    private static final String TOPICS = "projects/test-project/locations/us-central1-a/topics/";

    private static Map<String, String> sink(PubSubLiteServer pubsub) {
        return Map.of("debezium.sink.type", "pubsublite",
                "debezium.sink.pubsublite.project.id", "test-project",
                "debezium.sink.pubsublite.region", "us-central1-a",
                "debezium.sink.pubsublite.address", "127.0.0.1:" + pubsub.port(),
                "debezium.sink.pubsublite.null.key", "nokey");
    }

    @Test
    void messagesArriveOnTheirTopicsWithDataAndKeys() throws Exception {
        try (PubSubLiteServer pubsub = new PubSubLiteServer(0)) {
            // Each topic gets one partition, so ordering is total and messages(topic, 0) returns
            // everything published.
            pubsub.createTopic(TOPICS + "inventory.customers", 1);
            pubsub.createTopic(TOPICS + "inventory.orders", 1);
            try (ServerProcess server = new ServerProcess(sink(pubsub), List.of(
                    "{\"destination\":\"inventory.customers\",\"key\":{\"id\":1},\"value\":{\"id\":1}}",
                    "{\"destination\":\"inventory.orders\",\"key\":null,\"value\":{\"id\":2}}",
                    "{\"destination\":\"inventory.customers\",\"key\":{\"id\":3},\"value\":{\"id\":3}}"))) {
                server.awaitStarted();
                // Waits up to 30 s, polling every 100 ms, until customers has two messages and
                // orders has one.
                for (long end = System.currentTimeMillis() + 30_000; (pubsub.messages(TOPICS + "inventory.customers", 0).size() < 2
                        || pubsub.messages(TOPICS + "inventory.orders", 0).isEmpty()) && System.currentTimeMillis() < end;) {
                    Thread.sleep(100);
                }
                // Each customers message's key is its record key, in the order the events were
                // written.
                assertEquals(List.of("{\"id\":1}|{\"id\":1}", "{\"id\":3}|{\"id\":3}"), describe(pubsub.messages(TOPICS + "inventory.customers", 0)));
                // The orders record has a null key, so "nokey" becomes its message key.
                assertEquals(List.of("nokey|{\"id\":2}"), describe(pubsub.messages(TOPICS + "inventory.orders", 0)));
            }
        }
    }

    @Test
    void topicUnknownToTheServiceEndsTheEngineWithFailure() throws Exception {
        try (PubSubLiteServer pubsub = new PubSubLiteServer(0);
                ServerProcess server = new ServerProcess(sink(pubsub), List.of(
                        "{\"destination\":\"nosuchtopic\",\"key\":{\"id\":1},\"value\":{\"id\":1}}"))) {
            server.awaitStarted();
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            // The missing topic's name appears in the logged failure, which ties the error to the
            // event's destination.
            assertTrue(server.log().contains("nosuchtopic"), server.log());
            assertEquals(503, server.get("/q/health/live").statusCode());
        }
    }

    /**
     * With ordering on, the key is the record key or else nullKey; with ordering off it is the
     * protobuf default "". Unlike Pub/Sub, no fixed ordering key is involved.
     */
    @Test
    void orderingKeyIsTheRecordKeyElseTheNullKeyWhenOrderingIsOn() {
        PubSubLiteChangeConsumer consumer = new PubSubLiteChangeConsumer();
        consumer.nullKey = "nokey";
        consumer.orderingEnabled = true;
        assertEquals("{\"id\":1}", consumer.buildMessage(ChangeEvents.of("{\"id\":1}", "{}", "inventory.customers")).getOrderingKey());
        assertEquals("nokey", consumer.buildMessage(ChangeEvents.of(null, "{}", "inventory.customers")).getOrderingKey());
        consumer.orderingEnabled = false;
        assertEquals("", consumer.buildMessage(ChangeEvents.of("{\"id\":1}", "{}", "inventory.customers")).getOrderingKey());
    }

    private static List<String> describe(List<PubSubMessage> messages) {
        // Only key and data are compared, because these messages carry no attributes here.
        return messages.stream().map(m -> m.getKey().toStringUtf8() + "|" + m.getData().toStringUtf8()).collect(Collectors.toList());
    }
}
