/*
 * Publishes change events to Google Cloud Pub/Sub topics of one project. connect reads the project
 * id and either takes a PublisherBuilder bean or composes one from the batching, flow control,
 * retry, compression, threading, endpoint and emulator settings. handleBatch creates and caches a
 * publisher per mapped topic on first use, publishes every record without waiting, then waits on
 * all deliveries together before marking the batch processed. close shuts the cached publishers
 * down and then any channels made for an emulator address.
 */
package io.debezium.server.pubsub;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.jboss.logging.Logger;

import com.google.api.core.ApiFuture;
import com.google.api.core.ApiFutures;
import com.google.api.gax.batching.BatchingSettings;
import com.google.api.gax.batching.FlowControlSettings;
import com.google.api.gax.batching.FlowController;
import com.google.api.gax.core.InstantiatingExecutorProvider;
import com.google.api.gax.core.NoCredentialsProvider;
import com.google.api.gax.grpc.GrpcTransportChannel;
import com.google.api.gax.retrying.RetrySettings;
import com.google.api.gax.rpc.FixedTransportChannelProvider;
import com.google.cloud.pubsub.v1.Publisher;
import com.google.protobuf.ByteString;
import com.google.pubsub.v1.ProjectTopicName;
import com.google.pubsub.v1.PubsubMessage;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;
import io.debezium.server.CustomConsumerBuilder;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

/**
 * Implementation of the consumer that delivers the messages into Google Cloud Pub/Sub: each change
 * event is published to the topic named by its mapped destination.
 */
@Named("pubsub")
@Dependent
public class PubSubChangeConsumer extends BaseChangeConsumer implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(PubSubChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.pubsub.";
    private static final String PROP_PROJECT_ID = PROP_PREFIX + "project.id";

    /**
     * Builds the publisher of a topic; a bean of this type with the {@link CustomConsumerBuilder}
     * qualifier replaces the one built from the configuration.
     */
    public interface PublisherBuilder {
        /**
         * Called once per topic name, the first time handleBatch needs that topic; the result is
         * cached in publishers.
         */
        Publisher get(ProjectTopicName topicName);
    }

    /**
     * When enabled, every message carries an ordering key, which buildMessage sets.
     */
    @ConfigProperty(name = PROP_PREFIX + "ordering.enabled", defaultValue = "true")
    boolean orderingEnabled;

    /**
     * A fixed ordering key for all messages; when it is absent, each record's own key is used.
     */
    @ConfigProperty(name = PROP_PREFIX + "ordering.key")
    Optional<String> orderingKey;

    /**
     * Ordering key for records whose key is null, used only when no fixed key is set.
     */
    @ConfigProperty(name = PROP_PREFIX + "null.key", defaultValue = "default")
    String nullKey;

    @ConfigProperty(name = PROP_PREFIX + "batch.delay.threshold.ms", defaultValue = "100")
    Integer maxDelayThresholdMs;

    @ConfigProperty(name = PROP_PREFIX + "batch.element.count.threshold", defaultValue = "100")
    Long maxBufferSize;

    @ConfigProperty(name = PROP_PREFIX + "batch.request.byte.threshold", defaultValue = "9500000")
    Long maxBufferBytes;

    @ConfigProperty(name = PROP_PREFIX + "flowcontrol.enabled", defaultValue = "false")
    boolean flowControlEnabled;

    /**
     * The default is Long.MAX_VALUE, which in effect leaves this bound off unless it is set.
     */
    @ConfigProperty(name = PROP_PREFIX + "flowcontrol.max.outstanding.messages", defaultValue = "9223372036854775807")
    Long maxOutstandingMessages;

    @ConfigProperty(name = PROP_PREFIX + "flowcontrol.max.outstanding.bytes", defaultValue = "9223372036854775807")
    Long maxOutstandingRequestBytes;

    @ConfigProperty(name = PROP_PREFIX + "retry.total.timeout.ms", defaultValue = "60000")
    Integer maxTotalTimeoutMs;

    @ConfigProperty(name = PROP_PREFIX + "retry.max.rpc.timeout.ms", defaultValue = "10000")
    Integer maxRequestTimeoutMs;

    @ConfigProperty(name = PROP_PREFIX + "retry.initial.delay.ms", defaultValue = "5")
    Integer initialRetryDelay;

    @ConfigProperty(name = PROP_PREFIX + "retry.delay.multiplier", defaultValue = "2.0")
    Double retryDelayMultiplier;

    @ConfigProperty(name = PROP_PREFIX + "retry.max.delay.ms", defaultValue = "9223372036854775807")
    Long maxRetryDelay;

    @ConfigProperty(name = PROP_PREFIX + "retry.initial.rpc.timeout.ms", defaultValue = "10000")
    Integer initialRpcTimeout;

    @ConfigProperty(name = PROP_PREFIX + "retry.rpc.timeout.multiplier", defaultValue = "2.0")
    Double rpcTimeoutMultiplier;

    /**
     * A negative value turns compression off; zero or more turns it on with that threshold.
     */
    @ConfigProperty(name = PROP_PREFIX + "compression.threshold.bytes", defaultValue = "-1")
    long compressionBytesThreshold;

    /**
     * Zero keeps the library's default executor; a positive count builds each publisher with its
     * own executor provider of that many threads.
     */
    @ConfigProperty(name = PROP_PREFIX + "concurrency.threads", defaultValue = "0")
    int concurrencyThreads;

    /**
     * One time limit in milliseconds for all deliveries of a batch together, not for each message.
     */
    @ConfigProperty(name = PROP_PREFIX + "wait.message.delivery.timeout.ms", defaultValue = "30000")
    Integer waitMessageDeliveryTimeout;

    @ConfigProperty(name = PROP_PREFIX + "region")
    Optional<String> region;

    @ConfigProperty(name = PROP_PREFIX + "address")
    Optional<String> address;

    @ConfigProperty(name = PROP_PREFIX + "channel.shutdown.timeout.ms", defaultValue = "30000")
    Integer channelShutdownTimeout;

    @Inject
    @CustomConsumerBuilder
    Instance<PublisherBuilder> customPublisherBuilder;

    private String projectId;
    private PublisherBuilder publisherBuilder;
    private final Map<String, Publisher> publishers = new HashMap<>();
    /**
     * Channels opened for the address setting, one per publisher built, kept so that close can
     * shut them.
     */
    private final List<ManagedChannel> channels = new ArrayList<>();

    @PostConstruct
    void connect() {
        final Config config = ConfigProvider.getConfig();
        // Read before the custom branch, because topic names are built from the project id in
        // either case.
        projectId = config.getValue(PROP_PROJECT_ID, String.class);

        if (customPublisherBuilder.isResolvable()) {
            publisherBuilder = customPublisherBuilder.get();
            LOGGER.infof("Obtained custom configured PublisherBuilder '%s'", customPublisherBuilder);
            return;
        }

        // Kept as a builder and built anew for each publisher, whereas the retry settings object
        // is shared by all publishers.
        final BatchingSettings.Builder batchingSettings = BatchingSettings.newBuilder()
                .setDelayThresholdDuration(Duration.ofMillis(maxDelayThresholdMs))
                .setElementCountThreshold(maxBufferSize)
                .setRequestByteThreshold(maxBufferBytes);
        if (flowControlEnabled) {
            // With Block, publish waits once outstanding messages or bytes reach a limit, instead
            // of failing.
            batchingSettings.setFlowControlSettings(FlowControlSettings.newBuilder()
                    .setMaxOutstandingRequestBytes(maxOutstandingRequestBytes)
                    .setMaxOutstandingElementCount(maxOutstandingMessages)
                    .setLimitExceededBehavior(FlowController.LimitExceededBehavior.Block)
                    .build());
        }
        final RetrySettings retrySettings = RetrySettings.newBuilder()
                .setTotalTimeoutDuration(Duration.ofMillis(maxTotalTimeoutMs))
                .setMaxRpcTimeoutDuration(Duration.ofMillis(maxRequestTimeoutMs))
                .setInitialRetryDelayDuration(Duration.ofMillis(initialRetryDelay))
                .setRetryDelayMultiplier(retryDelayMultiplier)
                .setMaxRetryDelayDuration(Duration.ofMillis(maxRetryDelay))
                .setInitialRpcTimeoutDuration(Duration.ofMillis(initialRpcTimeout))
                .setRpcTimeoutMultiplier(rpcTimeoutMultiplier)
                .build();

        publisherBuilder = (topicName) -> {
            try {
                final Publisher.Builder builder = Publisher.newBuilder(topicName)
                        .setEnableMessageOrdering(orderingEnabled)
                        .setBatchingSettings(batchingSettings.build())
                        .setRetrySettings(retrySettings)
                        .setEnableCompression(compressionBytesThreshold >= 0)
                        .setCompressionBytesThreshold(Math.max(compressionBytesThreshold, 0));
                if (concurrencyThreads > 0) {
                    builder.setExecutorProvider(InstantiatingExecutorProvider.newBuilder().setExecutorThreadCount(concurrencyThreads).build());
                }
                // The region only changes the endpoint host name, on port 443.
                region.ifPresent(r -> builder.setEndpoint(r + "-pubsub.googleapis.com:443"));
                if (address.isPresent()) {
                    // the emulator path: plaintext to the given host:port, no credentials
                    final ManagedChannel channel = ManagedChannelBuilder.forTarget(address.get()).usePlaintext().build();
                    channels.add(channel);
                    builder.setChannelProvider(FixedTransportChannelProvider.create(GrpcTransportChannel.create(channel)))
                            .setCredentialsProvider(NoCredentialsProvider.create());
                }
                return builder.build();
            }
            catch (IOException e) {
                // Checked exceptions from building are rethrown unchecked so the lambda fits
                // PublisherBuilder; the failure reaches handleBatch through computeIfAbsent.
                throw new RuntimeException("Cannot create the publisher of topic '" + topicName + "'", e);
            }
        };
        LOGGER.infof("Using default PublisherBuilder for project '%s'", projectId);
    }

    @PreDestroy
    void close() {
        publishers.values().forEach(publisher -> {
            try {
                // shutdown sends any messages still buffered, and awaitTermination then waits up
                // to channelShutdownTimeout milliseconds. Publishers close before channels so that
                // those sends still have a channel.
                publisher.shutdown();
                publisher.awaitTermination(channelShutdownTimeout, TimeUnit.MILLISECONDS);
            }
            catch (Exception e) {
                LOGGER.warn("Exception while closing a publisher", e);
            }
        });
        channels.forEach(channel -> {
            try {
                channel.shutdown().awaitTermination(channelShutdownTimeout, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                // The interrupt flag is restored and the loop moves on to the next channel.
                Thread.currentThread().interrupt();
            }
        });
    }

    @Override
    public void handleBatch(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        final List<ApiFuture<String>> deliveries = new ArrayList<>();
        for (ChangeEvent<Object, Object> record : records) {
            LOGGER.tracef("Received event '%s'", record);
            final String topicName = streamNameMapper.map(record.destination());
            final Publisher publisher = publishers.computeIfAbsent(topicName, x -> publisherBuilder.get(ProjectTopicName.of(projectId, x)));
            // publish only queues the message and returns a future, so the loop does not wait on
            // the network, although flow control with Block can still make it wait.
            deliveries.add(publisher.publish(buildMessage(record)));
        }
        try {
            // allAsList fails as soon as any delivery fails; get gives up on the batch after
            // waitMessageDeliveryTimeout milliseconds (30000 by default), counted from this point.
            ApiFutures.allAsList(deliveries).get(waitMessageDeliveryTimeout, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e) {
            // An interruption is passed on unchanged, so the engine sees that the thread was
            // interrupted rather than a publish failure.
            throw e;
        }
        catch (Exception e) {
            throw new RuntimeException("Cannot publish the batch to Pub/Sub: " + e.getMessage(), e);
        }
        // Reached only when every message of the batch was acknowledged, so a failed or timed-out
        // batch stays wholly unmarked.
        markBatchProcessed(records, committer);
    }

    PubsubMessage buildMessage(ChangeEvent<Object, Object> record) {
        final PubsubMessage.Builder message = PubsubMessage.newBuilder()
                .setData(record.value() == null ? ByteString.EMPTY : ByteString.copyFrom(getBytes(record.value())));
        if (orderingEnabled) {
            // Example: with ordering on, no fixed key and a null record key, the ordering key is
            // "default"; a record key given as bytes is decoded as UTF-8.
            message.setOrderingKey(orderingKey.orElseGet(() -> record.key() == null ? nullKey : getString(record.key())));
        }
        // Each header value becomes a string attribute through getString, so a value that is
        // neither a String nor a byte[] throws IllegalArgumentException.
        convertHeaders(record).forEach((name, value) -> message.putAttributes(name, getString(value)));
        return message.build();
    }
}
