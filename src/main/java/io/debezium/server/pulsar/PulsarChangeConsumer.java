/*
 * Sends each change event to an Apache Pulsar topic and marks a batch processed only after every
 * send succeeds. connect builds one shared PulsarClient from the client settings and keeps the
 * producer settings for later. handleBatch resolves each record's full topic name, then creates
 * and caches one producer per topic on first use. It sends each record asynchronously with its key
 * and waits for all sends. close closes every cached producer before the client.
 */
package io.debezium.server.pulsar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.enterprise.context.Dependent;
import jakarta.inject.Named;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.jboss.logging.Logger;

import org.apache.pulsar.client.api.BatcherBuilder;
import org.apache.pulsar.client.api.MessageId;
import org.apache.pulsar.client.api.Producer;
import org.apache.pulsar.client.api.PulsarClient;
import org.apache.pulsar.client.api.PulsarClientException;
import org.apache.pulsar.client.api.Schema;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;

/**
 * Implementation of the consumer that delivers the messages into Apache Pulsar: each change event
 * is sent to the topic {@code persistent://<tenant>/<namespace>/<mapped destination>}, keyed by the
 * record's key.
 */
@Named("pulsar")
@Dependent
public class PulsarChangeConsumer extends BaseChangeConsumer implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(PulsarChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.pulsar.";
    private static final String PROP_CLIENT_PREFIX = PROP_PREFIX + "client.";
    private static final String PROP_PRODUCER_PREFIX = PROP_PREFIX + "producer.";

    /**
     * Message key used for records whose key is null.
     */
    @ConfigProperty(name = PROP_PREFIX + "null.key", defaultValue = "default")
    String nullKey;

    @ConfigProperty(name = PROP_PREFIX + "tenant", defaultValue = "public")
    String pulsarTenant;

    @ConfigProperty(name = PROP_PREFIX + "namespace", defaultValue = "default")
    String pulsarNamespace;

    /**
     * Milliseconds to wait for all sends of a batch; with zero or less, handleBatch waits without
     * limit.
     */
    @ConfigProperty(name = PROP_PREFIX + "timeout", defaultValue = "0")
    Integer timeout;

    /**
     * Only the exact value "KEY_BASED" selects key-based batching; any other value gives default
     * batching.
     */
    @ConfigProperty(name = PROP_PRODUCER_PREFIX + "batcherBuilder", defaultValue = "DEFAULT")
    String batcherBuilderConfig;

    private PulsarClient pulsarClient;
    /**
     * Options applied through loadConf to every producer created here.
     */
    private Map<String, Object> producerConfig;
    /**
     * Maps the full topic name to its producer; each producer keeps the schema chosen when it was
     * created.
     */
    private final Map<String, Producer<?>> producers = new HashMap<>();

    @PostConstruct
    void connect() {
        final Config config = ConfigProvider.getConfig();
        producerConfig = getConfigSubset(config, PROP_PRODUCER_PREFIX);
        // Removed because createProducer sets the batcher explicitly from batcherBuilderConfig
        // instead of through loadConf.
        producerConfig.remove("batcherBuilder");
        try {
            // A failure here aborts construction with an unchecked exception.
            pulsarClient = PulsarClient.builder().loadConf(getConfigSubset(config, PROP_CLIENT_PREFIX)).build();
        }
        catch (PulsarClientException e) {
            throw new RuntimeException("Cannot create the Pulsar client: " + e.getMessage(), e);
        }
    }

    @PreDestroy
    void close() {
        producers.values().forEach(producer -> {
            try {
                // A failing producer is only logged, so the remaining producers and the client
                // still close.
                producer.close();
            }
            catch (Exception e) {
                LOGGER.warn("Exception while closing a producer", e);
            }
        });
        try {
            // The client stays null when building it failed in connect.
            if (pulsarClient != null) {
                pulsarClient.close();
            }
        }
        catch (Exception e) {
            LOGGER.warn("Exception while closing the Pulsar client", e);
        }
    }

    String topicName(String destination) {
        return "persistent://" + pulsarTenant + "/" + pulsarNamespace + "/" + streamNameMapper.map(destination);
    }

    private Producer<?> createProducer(String topicName, Object value) {
        final BatcherBuilder batcherBuilder = "KEY_BASED".equals(batcherBuilderConfig) ? BatcherBuilder.KEY_BASED : BatcherBuilder.DEFAULT;
        try {
            // The schema comes from the value of the record that first reaches the topic: byte[]
            // gives BYTES, anything else, null included, gives STRING. Later records for that
            // topic reuse the same producer.
            return (value instanceof byte[] ? pulsarClient.newProducer(Schema.BYTES) : pulsarClient.newProducer(Schema.STRING))
                    .loadConf(producerConfig)
                    .topic(topicName)
                    .batcherBuilder(batcherBuilder)
                    .create();
        }
        catch (PulsarClientException e) {
            throw new RuntimeException("Cannot create the producer of topic '" + topicName + "': " + e.getMessage(), e);
        }
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void handleBatch(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        final List<CompletableFuture<MessageId>> sends = new ArrayList<>();
        for (ChangeEvent<Object, Object> record : records) {
            LOGGER.tracef("Received event '%s'", record);
            final String topicName = topicName(record.destination());
            // Producers are cached across batches, keyed by full topic name.
            final Producer producer = producers.computeIfAbsent(topicName, topic -> createProducer(topic, record.value()));
            final String key = record.key() == null ? nullKey : getString(record.key());
            // The raw Producer type lets the Object value go to either schema.
            sends.add(producer.newMessage().key(key).value(record.value()).sendAsync());
        }
        try {
            // allOf completes when every send completes and fails if any send fails.
            final CompletableFuture<Void> all = CompletableFuture.allOf(sends.toArray(new CompletableFuture[0]));
            // With the default timeout of 0, get blocks until all sends finish.
            if (timeout > 0) {
                all.get(timeout, TimeUnit.MILLISECONDS);
            }
            else {
                all.get();
            }
        }
        catch (InterruptedException e) {
            throw e;
        }
        catch (Exception e) {
            throw new RuntimeException("Cannot send the batch to Pulsar: " + e.getMessage(), e);
        }
        // Reached only after every send has succeeded.
        markBatchProcessed(records, committer);
    }
}
