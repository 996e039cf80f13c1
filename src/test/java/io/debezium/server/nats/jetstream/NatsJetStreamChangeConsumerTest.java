package io.debezium.server.nats.jetstream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import io.debezium.server.ServerProcess;
import io.nats.client.Connection;
import io.nats.client.JetStreamSubscription;
import io.nats.client.Message;
import io.nats.client.Nats;

class NatsJetStreamChangeConsumerTest {

    @Test
    void deliversEachEventToItsSubjectInOrderAndLinesAppendedLater() throws Exception {
        // A random UUID with its dashes removed makes the stream name and subjects unique to this
        // run, so messages left on the broker by earlier runs do not match the wildcard.
        String prefix = "t" + UUID.randomUUID().toString().replace("-", "");
        // The stream is named after the prefix and captures prefix.>, so every destination that
        // event builds under the prefix lands in that stream.
        try (ServerProcess server = new ServerProcess(Map.of(
                "debezium.sink.type", "nats-jetstream",
                "debezium.sink.nats-jetstream.url", "nats://127.0.0.1:4222",
                "debezium.sink.nats-jetstream.create-stream", "true",
                "debezium.sink.nats-jetstream.stream-name", prefix,
                "debezium.sink.nats-jetstream.subjects", prefix + ".>"),
                List.of(event(prefix + ".customers", 1), event(prefix + ".orders", 2), event(prefix + ".customers", 3)));
                Connection nc = Nats.connect("nats://127.0.0.1:4222")) {
            server.awaitStarted();
            assertTrue(server.log().contains("Powered by Quarkus 3.15.4"), server.log());

            // One wildcard subscription sees both subjects, so the received list records the order
            // across subjects as well as within each one.
            JetStreamSubscription subscription = nc.jetStream().subscribe(prefix + ".>");
            List<String> received = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                received.add(receive(subscription));
            }
            assertEquals(List.of(
                    prefix + ".customers {\"id\":1}",
                    prefix + ".orders {\"id\":2}",
                    prefix + ".customers {\"id\":3}"), received);

            // The trailing newline ends the line, and the process is still running. This delivery
            // shows that lines added after startup are picked up.
            Files.writeString(server.events, event(prefix + ".orders", 4) + "\n", StandardOpenOption.APPEND);
            assertEquals(prefix + ".orders {\"id\":4}", receive(subscription));

            // interrupt returns the exit status, and 0 means the shutdown completed normally
            // before the close message is checked in the log.
            assertEquals(0, server.interrupt());
            assertTrue(server.log().contains("NATS JetStream connection closed."), server.log());
        }
    }

    /**
     * Waits up to 20 s for the next message. A timeout gives null and fails the assertion, and
     * each message is acked before it is formatted as "subject data", for example "t….customers
     * {"id":1}".
     */
    private static String receive(JetStreamSubscription subscription) throws InterruptedException {
        Message message = subscription.nextMessage(Duration.ofSeconds(20));
        assertNotNull(message, "no message arrived");
        message.ack();
        return message.getSubject() + " " + new String(message.getData(), StandardCharsets.UTF_8);
    }

    /**
     * For example, event("p.orders", 2) gives
     * {"destination":"p.orders","key":{"id":2},"value":{"id":2}}, and the value part is what
     * arrives as the message data.
     */
    private static String event(String destination, int id) {
        return "{\"destination\":\"" + destination + "\",\"key\":{\"id\":" + id + "},\"value\":{\"id\":" + id + "}}";
    }
}
