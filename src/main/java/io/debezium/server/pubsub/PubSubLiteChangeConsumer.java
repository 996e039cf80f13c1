/*
 * Publishes each Debezium change event to a Google Cloud Pub/Sub Lite topic and marks a batch
 * processed only after every message in it is acknowledged. At construction, connect picks a
 * publisher factory: an injected custom one if one is resolvable, otherwise one built from the
 * project id, region and optional address settings. handleBatch maps each record's destination to
 * a topic name, then creates and caches one publisher per topic in the publishers map on first
 * use. It publishes every record and then waits for all deliveries. close stops the cached
 * publishers and shuts down any gRPC channels the factory opened; both collections are filled only
 * while handleBatch runs.
 */
package io.debezium.server.pubsub;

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
import com.google.api.gax.core.NoCredentialsProvider;
import com.google.api.gax.grpc.GrpcTransportChannel;
import com.google.api.gax.rpc.FixedTransportChannelProvider;
import com.google.api.gax.rpc.TransportChannelProvider;
import com.google.cloud.pubsublite.AdminClient;
import com.google.cloud.pubsublite.AdminClientSettings;
import com.google.cloud.pubsublite.TopicPath;
import com.google.cloud.pubsublite.cloudpubsub.Publisher;
import com.google.cloud.pubsublite.cloudpubsub.PublisherSettings;
import com.google.cloud.pubsublite.v1.AdminServiceClient;
import com.google.cloud.pubsublite.v1.AdminServiceSettings;
import com.google.cloud.pubsublite.v1.PublisherServiceClient;
import com.google.cloud.pubsublite.v1.PublisherServiceSettings;
import com.google.protobuf.ByteString;
import com.google.pubsub.v1.PubsubMessage;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;
import io.debezium.server.CustomConsumerBuilder;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

/**
 * Implementation of the consumer that delivers the messages into Google Cloud Pub/Sub Lite: each
 * change event is published to the topic named by its mapped destination.
 */
@Named("pubsublite")
@Dependent
public class PubSubLiteChangeConsumer extends BaseChangeConsumer implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(PubSubLiteChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.pubsublite.";
    private static final String PROP_PROJECT_ID = PROP_PREFIX + "project.id";
    private static final String PROP_REGION = PROP_PREFIX + "region";
    private static final String PROP_ADDRESS = PROP_PREFIX + "address";

    /**
     * Builds the publisher of a topic; a bean of this type with the {@link CustomConsumerBuilder}
     * qualifier replaces the one built from the configuration.
     */
    public interface PublisherBuilder {
        /**
         * Called once per distinct topic name, with the name already mapped, on the first record
         * for that topic; the result is cached in publishers and stopped in close.
         */
        Publisher get(String topicName);
    }

    /**
     * When true, buildMessage gives each message an ordering key taken from the record key.
     */
    @ConfigProperty(name = PROP_PREFIX + "ordering.enabled", defaultValue = "true")
    boolean orderingEnabled;

    /**
     * Ordering key used for every record that has no key, so all such records share one key.
     */
    @ConfigProperty(name = PROP_PREFIX + "null.key", defaultValue = "default")
    String nullKey;

    /**
     * Upper bound in milliseconds on waiting for the acknowledgements of a whole batch, not of
     * each message.
     */
    @ConfigProperty(name = PROP_PREFIX + "wait.message.delivery.timeout.ms", defaultValue = "30000")
    Integer waitMessageDeliveryTimeout;

    @Inject
    @CustomConsumerBuilder
    Instance<PublisherBuilder> customPublisherBuilder;

    /**
     * Set once in connect and read by handleBatch, so it must be assigned before any batch
     * arrives.
     */
    private PublisherBuilder publisherBuilder;
    /**
     * Maps topic name to a started publisher; it is an unsynchronized HashMap used from
     * handleBatch and close.
     */
    private final Map<String, Publisher> publishers = new HashMap<>();
    /**
     * Holds one plaintext channel per publisher created with the address setting; close shuts them
     * down after the publishers stop.
     */
    private final List<ManagedChannel> channels = new ArrayList<>();

    @PostConstruct
    void connect() {
        // A custom builder skips every config read, so project id and region need not be set in
        // that case.
        if (customPublisherBuilder.isResolvable()) {
            publisherBuilder = customPublisherBuilder.get();
            LOGGER.infof("Obtained custom configured PublisherBuilder '%s'", customPublisherBuilder);
            return;
        }
        final Config config = ConfigProvider.getConfig();
        // getValue throws when project id or region is missing, which fails construction.
        final String projectId = config.getValue(PROP_PROJECT_ID, String.class);
        final String region = config.getValue(PROP_REGION, String.class);
        final Optional<String> address = config.getOptionalValue(PROP_ADDRESS, String.class);

        publisherBuilder = (topicName) -> {
            // For example, project "p", region "r" and topic "orders" give
            // "projects/p/locations/r/topics/orders".
            final TopicPath topicPath = TopicPath.parse("projects/" + projectId + "/locations/" + region + "/topics/" + topicName);
            final PublisherSettings.Builder settings = PublisherSettings.newBuilder().setTopicPath(topicPath);
            // Without an address, the settings keep the library's default endpoint and
            // credentials.
            if (address.isPresent()) {
                // plaintext to the given host:port, no credentials: a local stand-in of the service
                final ManagedChannel channel = ManagedChannelBuilder.forTarget(address.get()).usePlaintext().build();
                // Recorded here so that close can shut the channel down.
                channels.add(channel);
                // The publisher service client and the admin client share this single channel.
                final TransportChannelProvider channelProvider = FixedTransportChannelProvider.create(GrpcTransportChannel.create(channel));
                try {
                    settings.setCredentialsProvider(NoCredentialsProvider.create())
                            .setServiceClient(PublisherServiceClient.create(PublisherServiceSettings.newBuilder()
                                    .setTransportChannelProvider(channelProvider)
                                    .setCredentialsProvider(NoCredentialsProvider.create()).build()))
                            .setAdminClient(AdminClient.create(AdminClientSettings.newBuilder()
                                    .setRegion(topicPath.location().extractRegion())
                                    .setServiceClient(AdminServiceClient.create(AdminServiceSettings.newBuilder()
                                            .setTransportChannelProvider(channelProvider)
                                            .setCredentialsProvider(NoCredentialsProvider.create()).build()))
                                    .build()));
                }
                catch (java.io.IOException e) {
                    // Wrapped as unchecked because the lambda cannot throw IOException; the
                    // exception surfaces from computeIfAbsent in handleBatch and fails the batch.
                    throw new RuntimeException("Cannot create the clients of topic '" + topicPath + "'", e);
                }
            }
            final Publisher publisher = Publisher.create(settings.build());
            // Blocks until the publisher is running, so the first publish goes to a ready
            // publisher.
            publisher.startAsync().awaitRunning();
            return publisher;
        };
        LOGGER.infof("Using default PublisherBuilder for project '%s' in '%s'", projectId, region);
    }

    @PreDestroy
    void close() {
        // Each publisher is stopped in turn, and a failure is only logged so the remaining ones
        // still close.
        publishers.values().forEach(publisher -> {
            try {
                publisher.stopAsync().awaitTerminated();
            }
            catch (Exception e) {
                LOGGER.warn("Exception while closing a publisher", e);
            }
        });
        // Channels are shut down only after the publishers that used them have terminated.
        channels.forEach(ManagedChannel::shutdownNow);
    }

    @Override
    public void handleBatch(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        // Holds one future per record, in record order.
        final List<ApiFuture<String>> deliveries = new ArrayList<>();
        try {
            for (ChangeEvent<Object, Object> record : records) {
                LOGGER.tracef("Received event '%s'", record);
                final String topicName = streamNameMapper.map(record.destination());
                // Creates the topic's publisher on first use; a creation failure lands in the
                // catch below.
                final Publisher publisher = publishers.computeIfAbsent(topicName, publisherBuilder::get);
                deliveries.add(publisher.publish(buildMessage(record)));
            }
            // allAsList fails as soon as any delivery fails, and the bounded get throws
            // TimeoutException; both are wrapped below, so the batch is not marked processed.
            ApiFutures.allAsList(deliveries).get(waitMessageDeliveryTimeout, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e) {
            // Rethrown unwrapped so that the engine sees the interruption.
            throw e;
        }
        catch (Exception e) {
            throw new RuntimeException("Cannot publish the batch to Pub/Sub Lite: " + e.getMessage(), e);
        }
        // Reached only when every message was acknowledged within the timeout.
        markBatchProcessed(records, committer);
    }

    /**
     * The value's bytes become the data, and a null value gives empty data. For example, with
     * ordering on and a null key, the ordering key is nullKey, "default" unless configured.
     */
    PubsubMessage buildMessage(ChangeEvent<Object, Object> record) {
        final PubsubMessage.Builder message = PubsubMessage.newBuilder()
                .setData(record.value() == null ? ByteString.EMPTY : ByteString.copyFrom(getBytes(record.value())));
        if (orderingEnabled) {
            message.setOrderingKey(record.key() == null ? nullKey : getString(record.key()));
        }
        return message.build();
    }
}
