/*
 * Tests the RabbitMQ Streams sink at three levels. An end-to-end test starts a ServerProcess with
 * three JSON change events for two destinations, then reads each destination's stream back through
 * a stream Environment on port 5552. A second test points the sink at port 1 and expects the
 * engine to stop with an error and liveness to report 503. A unit test checks how streamName picks
 * the target stream. The read helper first waits for the stream to exist, then consumes from its
 * first offset until it has enough bodies or 30 seconds pass.
 */
package io.debezium.server.rabbitmq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.rabbitmq.stream.Consumer;
import com.rabbitmq.stream.Environment;
import com.rabbitmq.stream.OffsetSpecification;

import io.debezium.engine.ChangeEvent;
import io.debezium.server.ChangeEvents;
import io.debezium.server.ServerProcess;

class RabbitMqStreamNativeChangeConsumerTest {

    @Test
    void eventsLandInTheStreamOfTheirDestinationInOrder() throws Exception {
        // A random prefix gives each run its own stream names, so messages left by earlier runs
        // cannot inflate the counts that read waits for.
        String prefix = "dbz-" + UUID.randomUUID();
        // Resources close in reverse order, so the server stops before the Environment; the
        // Environment is still open when the finally block deletes the streams.
        try (Environment environment = Environment.builder().host("127.0.0.1").port(5552).build();
                ServerProcess server = new ServerProcess(Map.of(
                        "debezium.sink.type", "rabbitmqstream",
                        "debezium.sink.rabbitmqstream.host", "127.0.0.1",
                        "debezium.sink.rabbitmqstream.null.value", "tombstone",
                        "debezium.sink.rabbitmqstream.stream.maxAge", "PT1H"),
                        List.of("{\"destination\":\"" + prefix + ".customers\",\"key\":{\"id\":1},\"value\":{\"id\":1}}",
                                "{\"destination\":\"" + prefix + ".orders\",\"key\":{\"id\":2},\"value\":{\"id\":2}}",
                                "{\"destination\":\"" + prefix + ".customers\",\"key\":{\"id\":1},\"value\":null}"))) {
            server.awaitStarted();
            try {
                // The third event has a null value, and with null.value set to "tombstone" its
                // body is that text; it follows the first customers event in the stream, while the
                // orders event goes to a stream of its own.
                assertEquals(List.of("{\"id\":1}", "tombstone"), read(environment, prefix + ".customers", 2));
                assertEquals(List.of("{\"id\":2}"), read(environment, prefix + ".orders", 1));
            }
            finally {
                // This cleanup runs even when an assertion fails, and streamExists skips any
                // stream a failed run never created.
                for (String stream : List.of(prefix + ".customers", prefix + ".orders")) {
                    if (environment.streamExists(stream)) {
                        environment.deleteStream(stream);
                    }
                }
            }
        }
    }

    @Test
    void unreachablePortEndsTheEngineWithFailure() throws Exception {
        try (ServerProcess server = new ServerProcess(Map.of(
                "debezium.sink.type", "rabbitmqstream",
                "debezium.sink.rabbitmqstream.host", "127.0.0.1",
                "debezium.sink.rabbitmqstream.port", "1"), List.of())) {
            server.awaitStarted();
            // Passing server.log() as the assertion message prints the whole server output when
            // the expected line never appears.
            assertTrue(server.awaitLog("Connector completed with an error"), server.log());
            assertTrue(server.log().contains("Cannot connect to RabbitMQ Streams at 127.0.0.1:1"), server.log());
            // Once the connector has ended with an error, the liveness probe is expected to report
            // the server as down.
            assertEquals(503, server.get("/q/health/live").statusCode());
        }
    }

    @Test
    void configuredStreamTakesEveryEventElseTheDestinationNamesIt() {
        RabbitMqStreamNativeChangeConsumer consumer = new RabbitMqStreamNativeChangeConsumer();
        ChangeEvent<Object, Object> record = ChangeEvents.of(null, null, "server.inventory.orders");
        // The stream field is set directly, with no configuration injection, so both branches can
        // be checked on one record: with no stream configured, the record's destination
        // "server.inventory.orders" names the stream.
        consumer.stream = Optional.empty();
        assertEquals("server.inventory.orders", consumer.streamName(record));
        consumer.stream = Optional.of("all-changes");
        assertEquals("all-changes", consumer.streamName(record));
    }

    /**
     * Returns the UTF-8 bodies seen in the stream within the time limits; a shorter list than
     * count means the wait timed out, and the caller's equality check then fails.
     */
    private static List<String> read(Environment environment, String stream, int count) throws InterruptedException {
        // A copy-on-write list is used because the message handler adds bodies on the client's
        // thread while this thread polls the size.
        List<String> bodies = new CopyOnWriteArrayList<>();
        // Polls every 100 ms for up to 30 seconds, because the sink creates the stream only when
        // the first event for it arrives.
        for (long end = System.currentTimeMillis() + 30_000; !environment.streamExists(stream) && System.currentTimeMillis() < end;) {
            Thread.sleep(100);
        }
        // Starting at the first offset also picks up messages published before this consumer
        // attached.
        try (Consumer consumer = environment.consumerBuilder().stream(stream).offset(OffsetSpecification.first())
                .messageHandler((context, message) -> bodies.add(new String(message.getBodyAsBinary(), StandardCharsets.UTF_8)))
                .build()) {
            for (long end = System.currentTimeMillis() + 30_000; bodies.size() < count && System.currentTimeMillis() < end;) {
                Thread.sleep(100);
            }
        }
        // The copy is taken after the consumer is closed, so no handler can add to the returned
        // list.
        return List.copyOf(bodies);
    }
}
