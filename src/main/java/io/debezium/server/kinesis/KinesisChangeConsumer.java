/*
 * Sends change events to Amazon Kinesis one record at a time. On construction the consumer either
 * takes a client from a qualified bean or builds one from the region and the optional endpoint
 * settings, and it remembers which case applies so that shutdown closes only a client it built
 * itself. Each event's destination goes through the inherited stream name mapper to pick the
 * stream, its key becomes the partition key and its value the record data. A record is marked
 * processed as soon as its put returns.
 */
package io.debezium.server.kinesis;

import java.net.URI;
import java.util.List;
import java.util.Optional;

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

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;
import io.debezium.server.CustomConsumerBuilder;
import software.amazon.awssdk.auth.credentials.DefaultCredentialsProvider;
import software.amazon.awssdk.core.SdkBytes;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.kinesis.KinesisClient;
import software.amazon.awssdk.services.kinesis.KinesisClientBuilder;
import software.amazon.awssdk.services.kinesis.model.PutRecordRequest;

/**
 * Implementation of the consumer that delivers the messages into Amazon Kinesis: each change event
 * is put to the stream named by its mapped destination, with the record's key as partition key.
 */
@Named("kinesis")
@Dependent
public class KinesisChangeConsumer extends BaseChangeConsumer implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(KinesisChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.kinesis.";
    private static final String PROP_REGION_NAME = PROP_PREFIX + "region";
    private static final String PROP_ENDPOINT_NAME = PROP_PREFIX + "endpoint";

    /**
     * Partition key used for events that have no key, because every put carries one.
     */
    @ConfigProperty(name = PROP_PREFIX + "null.key", defaultValue = "default")
    String nullKey;

    @Inject
    @CustomConsumerBuilder
    Instance<KinesisClient> customClient;

    private KinesisClient client;
    /**
     * True only when connect built the client; an injected client is left open by close.
     */
    private boolean ownClient;

    @PostConstruct
    void connect() {
        if (customClient.isResolvable()) {
            client = customClient.get();
            LOGGER.infof("Obtained custom configured KinesisClient '%s'", client);
            return;
        }
        final Config config = ConfigProvider.getConfig();
        // The region is required on this path: getValue throws when it is missing, which fails
        // bean creation.
        final String region = config.getValue(PROP_REGION_NAME, String.class);
        final Optional<String> endpointOverride = config.getOptionalValue(PROP_ENDPOINT_NAME, String.class);
        final KinesisClientBuilder builder = KinesisClient.builder()
                .region(Region.of(region))
                .credentialsProvider(DefaultCredentialsProvider.create());
        endpointOverride.ifPresent(endpoint -> builder.endpointOverride(URI.create(endpoint)));
        client = builder.build();
        ownClient = true;
        LOGGER.infof("Using default KinesisClient for region '%s'%s", region, endpointOverride.map(e -> " at " + e).orElse(""));
    }

    @PreDestroy
    void close() {
        try {
            if (ownClient) {
                client.close();
            }
        }
        catch (Exception e) {
            LOGGER.warn("Exception while closing the Kinesis client", e);
        }
    }

    @Override
    public void handleBatch(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        for (ChangeEvent<Object, Object> record : records) {
            LOGGER.tracef("Received event '%s'", record);
            // A null value is sent as zero-length data instead of being skipped, because the empty
            // string converts to an empty byte array.
            final Object value = record.value() == null ? "" : record.value();
            final PutRecordRequest put = PutRecordRequest.builder()
                    .partitionKey(record.key() != null ? getString(record.key()) : nullKey)
                    .streamName(streamNameMapper.map(record.destination()))
                    .data(SdkBytes.fromByteArray(getBytes(value)))
                    .build();
            // putRecord blocks until Kinesis answers and throws on failure, so a failed put leaves
            // this record and the rest of the batch unmarked, while earlier records stay marked.
            client.putRecord(put);
            committer.markProcessed(record);
        }
        committer.markBatchFinished();
    }
}
