/*
 * Writes change events to Pravega streams in one scope, either one event at a time or inside
 * per-stream transactions. The client factory is made once at construction. Writers are created
 * lazily per stream name and cached in one of two maps, and all of them are closed at destruction.
 * Records are marked processed only after the whole batch has been written or committed, so a
 * failure leaves the entire batch unmarked.
 */
package io.debezium.server.pravega;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.enterprise.context.Dependent;
import jakarta.inject.Named;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.jboss.logging.Logger;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;
import io.pravega.client.ClientConfig;
import io.pravega.client.EventStreamClientFactory;
import io.pravega.client.stream.EventStreamWriter;
import io.pravega.client.stream.EventWriterConfig;
import io.pravega.client.stream.Transaction;
import io.pravega.client.stream.TransactionalEventStreamWriter;
import io.pravega.client.stream.impl.ByteArraySerializer;

/**
 * Implementation of the consumer that delivers the messages into Pravega streams: each change event
 * is written to the stream named by its mapped destination, routed by the record's key; with
 * {@code transaction=true} the events of a batch are written in one transaction a stream.
 */
@Named("pravega")
@Dependent
public class PravegaChangeConsumer extends BaseChangeConsumer implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(PravegaChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.pravega.";
    private static final String PROP_SCOPE = PROP_PREFIX + "scope";

    /**
     * Shared zero-length payload sent for events without a value.
     */
    private static final byte[] EMPTY = new byte[0];

    @ConfigProperty(name = PROP_PREFIX + "controller.uri", defaultValue = "tcp://localhost:9090")
    URI controllerUri;

    @ConfigProperty(name = PROP_PREFIX + "transaction", defaultValue = "false")
    boolean txn;

    private EventStreamClientFactory factory;
    /**
     * Writer caches keyed by mapped stream name, one map per mode; the writers live as long as the
     * consumer.
     */
    private final Map<String, EventStreamWriter<byte[]>> writers = new HashMap<>();
    private final Map<String, TransactionalEventStreamWriter<byte[]>> txnWriters = new HashMap<>();

    @PostConstruct
    void constructor() {
        // The scope is required; without it getValue throws and construction fails.
        final String scope = ConfigProvider.getConfig().getValue(PROP_SCOPE, String.class);
        factory = EventStreamClientFactory.withScope(scope, ClientConfig.builder().controllerURI(controllerUri).build());
        LOGGER.infof("Writing to scope '%s' at %s%s", scope, controllerUri, txn ? " in transactions" : "");
    }

    @PreDestroy
    void destructor() {
        writers.values().forEach(EventStreamWriter::close);
        txnWriters.values().forEach(TransactionalEventStreamWriter::close);
        if (factory != null) {
            factory.close();
        }
    }

    @Override
    public void handleBatch(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        // Declared outside the try so the catch can abort what was begun; it stays empty in the
        // non-transactional mode. Its insertion order makes commits follow first appearance:
        // records to A, B, A open A and then B, A receives two events, and A commits first.
        final Map<String, Transaction<byte[]>> transactions = new LinkedHashMap<>();
        try {
            if (txn) {
                for (ChangeEvent<Object, Object> record : records) {
                    final String stream = streamNameMapper.map(record.destination());
                    // A transaction is begun only for the first record of each stream in this
                    // batch and is reused for the rest, while the transactional writer itself is
                    // reused across batches.
                    transactions.computeIfAbsent(stream, s -> txnWriters.computeIfAbsent(s,
                            x -> factory.createTransactionalEventWriter(x, new ByteArraySerializer(), EventWriterConfig.builder().build()))
                            .beginTxn())
                            .writeEvent(routingKey(record), value(record));
                }
                // Commits run one after another, so when a later commit fails, the earlier streams
                // already hold their events.
                for (Transaction<byte[]> transaction : transactions.values()) {
                    transaction.commit();
                }
            }
            else {
                for (ChangeEvent<Object, Object> record : records) {
                    // join waits for each write before the next one starts, so events keep their
                    // order and a failed write surfaces here as an exception.
                    writers.computeIfAbsent(streamNameMapper.map(record.destination()),
                            s -> factory.createEventWriter(s, new ByteArraySerializer(), EventWriterConfig.builder().build()))
                            .writeEvent(routingKey(record), value(record)).join();
                }
            }
        }
        catch (Exception e) {
            // transactions of the batch left uncommitted would stay open on the server until their timeout (abort skips committed ones)
            transactions.values().forEach(Transaction::abort);
            throw new RuntimeException("Cannot write the batch to Pravega: " + e.getMessage(), e);
        }
        markBatchProcessed(records, committer);
    }

    private String routingKey(ChangeEvent<Object, Object> record) {
        // Events without a key all share the empty routing key.
        return record.key() == null ? "" : getString(record.key());
    }

    private byte[] value(ChangeEvent<Object, Object> record) {
        return record.value() == null ? EMPTY : getBytes(record.value());
    }
}
