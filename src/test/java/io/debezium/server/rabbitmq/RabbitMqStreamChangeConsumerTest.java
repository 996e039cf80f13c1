package io.debezium.server.rabbitmq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import io.debezium.engine.ChangeEvent;
import io.debezium.server.ChangeEvents;
import io.debezium.server.ServerProcess;

class RabbitMqStreamChangeConsumerTest {

    /**
     * Only the username varies between tests, so a refused login can be produced without changing
     * anything else.
     */
    private static Map<String, String> sink(String username) {
        return Map.of("debezium.sink.type", "rabbitmq",
                "debezium.sink.rabbitmq.connection.host", "127.0.0.1",
                "debezium.sink.rabbitmq.connection.port", "5672",
                "debezium.sink.rabbitmq.connection.username", username,
                "debezium.sink.rabbitmq.connection.password", "guest");
    }

    @Test
    void eventsReachTheQueuesBoundToTheExchangeInOrder() throws Exception {
        // The random suffix keeps the exchange and queue names unique, so queues from other runs
        // are never read.
        String prefix = "dbz-" + UUID.randomUUID();
        // A factory with library defaults, used to reach the same local broker as the guest user.
        ConnectionFactory factory = new ConnectionFactory();
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            // A direct exchange that is not durable and auto-deleted, so the broker removes it
            // once nothing is bound to it.
            channel.exchangeDeclare(prefix, "direct", false, true, null);
            Map<String, String> config = new java.util.HashMap<>(sink("guest"));
            // The routing key is each event's destination, and the sink declares a non-durable
            // queue for each key. A null value is published with the body "tombstone".
            config.putAll(Map.of("debezium.sink.rabbitmq.exchange", prefix,
                    "debezium.sink.rabbitmq.routingKey.source", "topic",
                    "debezium.sink.rabbitmq.autoCreateRoutingKey", "true",
                    "debezium.sink.rabbitmq.routingKeyDurable", "false",
                    "debezium.sink.rabbitmq.null.value", "tombstone"));
            try (ServerProcess server = new ServerProcess(config, List.of(
                    "{\"destination\":\"" + prefix + ".customers\",\"key\":{\"id\":1},\"value\":{\"id\":1}}",
                    "{\"destination\":\"" + prefix + ".orders\",\"key\":{\"id\":2},\"value\":{\"id\":2}}",
                    "{\"destination\":\"" + prefix + ".customers\",\"key\":{\"id\":1},\"value\":null}"))) {
                server.awaitStarted();
                // The customers queue gets the row body first and then "tombstone" for the
                // null-value event.
                assertEquals(List.of("{\"id\":1}", "tombstone"), receive(connection, prefix + ".customers", 2));
                assertEquals(List.of("{\"id\":2}"), receive(connection, prefix + ".orders", 1));
            }
            finally {
                // The queues are declared by the server, not the test, so they are deleted here
                // even when an assertion fails.
                channel.queueDelete(prefix + ".customers");
                channel.queueDelete(prefix + ".orders");
            }
        }
    }

    @Test
    void refusedLoginEndsTheEngineWithFailure() throws Exception {
        // No events are needed, because the failure comes from the login during startup.
        try (ServerProcess server = new ServerProcess(sink("nosuchuser"), List.of())) {
            server.awaitStarted();
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            assertTrue(server.log().contains("Cannot connect to RabbitMQ"), server.log());
            assertEquals(503, server.get("/q/health/live").statusCode());
        }
    }

    /**
     * With source "static", routingKey is used unless routingKeyFromTopicName is set, which
     * switches to the destination. "topic" always gives the destination. "key" gives the key's
     * text, or "" for a null key, and "header" is rejected with IllegalArgumentException.
     */
    @Test
    void routingKeyComesFromTheChosenSource() {
        RabbitMqStreamChangeConsumer consumer = new RabbitMqStreamChangeConsumer();
        consumer.routingKey = Optional.of("fixed");
        consumer.routingKeyFromTopicName = false;
        ChangeEvent<Object, Object> record = ChangeEvents.of("{\"id\":7}", null, "server.inventory.orders");

        consumer.routingKeySource = "static";
        assertEquals("fixed", consumer.getRoutingKey(record));
        consumer.routingKeyFromTopicName = true;
        assertEquals("server.inventory.orders", consumer.getRoutingKey(record));

        consumer.routingKeySource = "topic";
        assertEquals("server.inventory.orders", consumer.getRoutingKey(record));

        consumer.routingKeySource = "key";
        assertEquals("{\"id\":7}", consumer.getRoutingKey(record));
        assertEquals("", consumer.getRoutingKey(ChangeEvents.of(null, null, "server.inventory.orders")));

        consumer.routingKeySource = "header";
        assertThrows(IllegalArgumentException.class, () -> consumer.getRoutingKey(record));
    }

    /** Reads the queue that the server declares, once it is there. */
    private static List<String> receive(Connection connection, String queue, int count) throws Exception {
        // Polls for up to 30 s. A new channel is opened per attempt because a get on an undeclared
        // queue fails and closes that channel. After a hit the loop continues at once, and it
        // sleeps 100 ms only when nothing was read.
        List<String> bodies = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 30_000; bodies.size() < count && System.currentTimeMillis() < end;) {
            try (Channel channel = connection.createChannel()) {
                // autoAck true removes each message from the queue as it is read, so repeated gets
                // return the next message.
                GetResponse response = channel.basicGet(queue, true);
                if (response != null) {
                    bodies.add(new String(response.getBody(), StandardCharsets.UTF_8));
                    continue;
                }
            }
            catch (IOException | com.rabbitmq.client.AlreadyClosedException e) {
                // not declared yet
            }
            Thread.sleep(100);
        }
        return bodies;
    }
}
