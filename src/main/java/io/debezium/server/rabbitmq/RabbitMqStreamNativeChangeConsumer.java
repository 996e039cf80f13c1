/*
 * Publishes each change event of a batch as one message to a RabbitMQ stream over the native
 * stream protocol, through one Environment connection opened when the bean is constructed and
 * closed when it is destroyed. Each record goes to the configured stream when one is set, else to
 * the stream its mapped destination names. The first record for a stream name creates that stream
 * if the broker lacks it and builds a producer, which is cached by name and reused afterwards. The
 * batch thread then waits on a latch that the confirm callbacks count down, and commits the batch
 * only when every message was confirmed within the timeout.
 */
package io.debezium.server.rabbitmq;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.enterprise.context.Dependent;
import jakarta.inject.Named;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.jboss.logging.Logger;

import com.rabbitmq.stream.ByteCapacity;
import com.rabbitmq.stream.Environment;
import com.rabbitmq.stream.Producer;
import com.rabbitmq.stream.ProducerBuilder;
import com.rabbitmq.stream.StreamCreator;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;

/**
 * Implementation of the consumer that delivers the messages to RabbitMQ Streams over the native
 * stream protocol: to the stream named by {@code stream} when set, else to the one named by each
 * record's mapped destination, created when missing. A batch is marked processed once the broker
 * has confirmed all its messages.
 */
@Named("rabbitmqstream")
@Dependent
public class RabbitMqStreamNativeChangeConsumer extends BaseChangeConsumer implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(RabbitMqStreamNativeChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.rabbitmqstream.";

    /**
     * When present, every record goes to this single stream and the destination mapper is never
     * called.
     */
    @ConfigProperty(name = PROP_PREFIX + "stream")
    Optional<String> stream;

    /**
     * These older keys take precedence over host and port whenever they are set, as connect shows.
     */
    @ConfigProperty(name = PROP_PREFIX + "connection.host")
    @Deprecated
    Optional<String> legacyHost;

    @ConfigProperty(name = PROP_PREFIX + "connection.port")
    @Deprecated
    Optional<Integer> legacyPort;

    @ConfigProperty(name = PROP_PREFIX + "host", defaultValue = "localhost")
    String host;

    @ConfigProperty(name = PROP_PREFIX + "port", defaultValue = "5552")
    int port;

    @ConfigProperty(name = PROP_PREFIX + "username", defaultValue = "guest")
    String username;

    @ConfigProperty(name = PROP_PREFIX + "password", defaultValue = "guest")
    String password;

    @ConfigProperty(name = PROP_PREFIX + "virtualHost", defaultValue = "/")
    String virtualHost;

    @ConfigProperty(name = PROP_PREFIX + "id", defaultValue = "rabbitmq-stream")
    String id;

    @ConfigProperty(name = PROP_PREFIX + "rpcTimeout", defaultValue = "10")
    int rpcTimeout;

    @ConfigProperty(name = PROP_PREFIX + "requestedHeartbeat", defaultValue = "60")
    int requestedHeartbeat;

    @ConfigProperty(name = PROP_PREFIX + "requestedMaxFrameSize", defaultValue = "0")
    int requestedMaxFrameSize;

    @ConfigProperty(name = PROP_PREFIX + "maxProducersByConnection", defaultValue = "256")
    int maxProducersByConnection;

    @ConfigProperty(name = PROP_PREFIX + "maxTrackingConsumersByConnection", defaultValue = "50")
    int maxTrackingConsumersByConnection;

    @ConfigProperty(name = PROP_PREFIX + "maxConsumersByConnection", defaultValue = "256")
    int maxConsumersByConnection;

    /**
     * The three stream.* settings are applied only when this consumer creates a stream; a stream
     * that already exists keeps its own limits.
     */
    @ConfigProperty(name = PROP_PREFIX + "stream.maxAge")
    Optional<Duration> streamMaxAge;

    /**
     * Held as text and parsed with ByteCapacity.from only at stream creation, so a malformed value
     * fails on the first record for a new stream rather than at startup.
     */
    @ConfigProperty(name = PROP_PREFIX + "stream.maxLength")
    Optional<String> streamMaxLength;

    @ConfigProperty(name = PROP_PREFIX + "stream.maxSegmentSize")
    Optional<String> streamMaxSegmentSize;

    /**
     * When set, the same name is given to the producer of every stream.
     */
    @ConfigProperty(name = PROP_PREFIX + "producer.name")
    Optional<String> producerName;

    @ConfigProperty(name = PROP_PREFIX + "producer.batchSize", defaultValue = "100")
    int producerBatchSize;

    @ConfigProperty(name = PROP_PREFIX + "producer.subEntrySize", defaultValue = "1")
    int producerSubEntrySize;

    @ConfigProperty(name = PROP_PREFIX + "producer.maxUnconfirmedMessages", defaultValue = "10000")
    int producerMaxUnconfirmedMessages;

    /**
     * Milliseconds, unlike the producer timeouts below, which are in seconds.
     */
    @ConfigProperty(name = PROP_PREFIX + "producer.batchPublishingDelay", defaultValue = "100")
    int producerBatchPublishingDelay;

    @ConfigProperty(name = PROP_PREFIX + "producer.confirmTimeout", defaultValue = "30")
    int producerConfirmTimeout;

    @ConfigProperty(name = PROP_PREFIX + "producer.enqueueTimeout", defaultValue = "10")
    int producerEnqueueTimeout;

    /**
     * Seconds that handleBatch waits for the outcome of every message in one batch, separate from
     * the per-message producer confirm timeout.
     */
    @ConfigProperty(name = PROP_PREFIX + "batchConfirmTimeout", defaultValue = "30")
    int batchConfirmTimeout;

    /**
     * Text sent as the message body for a record whose value is null.
     */
    @ConfigProperty(name = PROP_PREFIX + "null.value", defaultValue = "default")
    String nullValue;

    private Environment environment;
    /**
     * One producer per stream name, filled lazily by producer() and closed by close() before the
     * environment.
     */
    private final Map<String, Producer> producers = new HashMap<>();

    @PostConstruct
    void connect() {
        // With connection.host=a and host=b, the connection goes to a; with only host=b, it goes
        // to b.
        final String streamHost = legacyHost.orElse(host);
        final int streamPort = legacyPort.orElse(port);
        LOGGER.infof("Using connection to %s:%d", streamHost, streamPort);
        try {
            environment = Environment.builder()
                    .host(streamHost)
                    .port(streamPort)
                    .username(username)
                    .password(password)
                    .virtualHost(virtualHost)
                    .id(id)
                    .rpcTimeout(Duration.ofSeconds(rpcTimeout))
                    .requestedHeartbeat(Duration.ofSeconds(requestedHeartbeat))
                    .requestedMaxFrameSize(requestedMaxFrameSize)
                    .maxProducersByConnection(maxProducersByConnection)
                    .maxTrackingConsumersByConnection(maxTrackingConsumersByConnection)
                    .maxConsumersByConnection(maxConsumersByConnection)
                    .build();
        }
        catch (Exception e) {
            // Rethrown unchecked with the host and port in the message, so constructing the bean
            // fails instead of leaving it without a connection.
            throw new RuntimeException("Cannot connect to RabbitMQ Streams at " + streamHost + ":" + streamPort + ": " + e.getMessage(), e);
        }
    }

    @PreDestroy
    void close() {
        try {
            // Producers are built from the environment, so they are closed first; any failure here
            // is only logged, never thrown.
            producers.values().forEach(Producer::close);
            // The environment stays null when connect failed before building it.
            if (environment != null) {
                environment.close();
            }
        }
        catch (Exception e) {
            LOGGER.warn("Exception while closing the RabbitMQ Streams environment", e);
        }
    }

    String streamName(ChangeEvent<Object, Object> record) {
        // orElseGet calls the mapper only when no fixed stream is configured.
        return stream.orElseGet(() -> streamNameMapper.map(record.destination()));
    }

    private Producer producer(String streamName) {
        // computeIfAbsent runs the existence check, optional creation and producer build once per
        // stream name; later records for that name reuse the cached producer without asking the
        // broker again.
        return producers.computeIfAbsent(streamName, name -> {
            if (!environment.streamExists(name)) {
                StreamCreator creator = environment.streamCreator().stream(name);
                streamMaxAge.ifPresent(creator::maxAge);
                streamMaxLength.map(ByteCapacity::from).ifPresent(creator::maxLengthBytes);
                streamMaxSegmentSize.map(ByteCapacity::from).ifPresent(creator::maxSegmentSizeBytes);
                creator.create();
                LOGGER.infof("Created stream '%s'", name);
            }
            // Durations are built from the integer settings: the publishing delay in milliseconds,
            // the confirm and enqueue timeouts in seconds.
            ProducerBuilder builder = environment.producerBuilder()
                    .stream(name)
                    .batchSize(producerBatchSize)
                    .subEntrySize(producerSubEntrySize)
                    .maxUnconfirmedMessages(producerMaxUnconfirmedMessages)
                    .batchPublishingDelay(Duration.ofMillis(producerBatchPublishingDelay))
                    .confirmTimeout(Duration.ofSeconds(producerConfirmTimeout))
                    .enqueueTimeout(Duration.ofSeconds(producerEnqueueTimeout));
            producerName.ifPresent(builder::name);
            return builder.build();
        });
    }

    @Override
    public void handleBatch(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        // One count per record; for an empty batch the latch starts at zero, await returns true at
        // once and the empty batch is marked processed.
        final CountDownLatch confirmed = new CountDownLatch(records.size());
        // Keeps only the first failure text, since compareAndSet succeeds only while the reference
        // is still null.
        final AtomicReference<String> failure = new AtomicReference<>();
        for (ChangeEvent<Object, Object> record : records) {
            LOGGER.tracef("Received event '%s'", record);
            // The producer is looked up per record, so one batch can span several streams and can
            // create a stream partway through.
            final Producer producer = producer(streamName(record));
            // A null value is replaced by the bytes of the null.value setting, default "default",
            // before sending.
            final byte[] body = record.value() == null ? getBytes(nullValue) : getBytes(record.value());
            // send is asynchronous and the callback runs on a client thread; it counts down for
            // confirmed and unconfirmed messages alike, so the wait below ends as soon as every
            // outcome is known.
            producer.send(producer.messageBuilder().addData(body).build(), status -> {
                if (!status.isConfirmed()) {
                    failure.compareAndSet(null, "message not confirmed, code " + status.getCode());
                }
                confirmed.countDown();
            });
        }
        // Example: 100 records with only 99 outcomes after 30 s makes await return false, the
        // exception is thrown and nothing is committed, although the messages already sent stay in
        // their streams.
        if (!confirmed.await(batchConfirmTimeout, TimeUnit.SECONDS)) {
            throw new RuntimeException("The batch was not confirmed within " + batchConfirmTimeout + " s");
        }
        // Checked only after all outcomes have arrived, so a single unconfirmed message fails the
        // whole batch even when the rest were confirmed.
        if (failure.get() != null) {
            throw new RuntimeException("Cannot publish the batch to RabbitMQ Streams: " + failure.get());
        }
        // The only place records are committed, reached after every message was confirmed.
        markBatchProcessed(records, committer);
    }
}
