/*
 * Applies Debezium change events to Qdrant collections, one record at a time. connect uses an
 * injected custom QdrantClient if one is resolvable, otherwise it builds a gRPC client from host,
 * port and optional API key and records that it owns that client. handleBatch reads each record's
 * value and key as JSON and takes the collection from the mapped destination. It then either
 * upserts a point built from the "after" row or deletes the point by id, waiting on each call
 * before marking the record processed. point, vectorField, value and pointId turn the JSON row and
 * key into the Qdrant id, vector and payload.
 */
package io.debezium.server.qdrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.jboss.logging.Logger;

import com.fasterxml.jackson.databind.JsonNode;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;
import io.debezium.server.CustomConsumerBuilder;
import io.qdrant.client.PointIdFactory;
import io.qdrant.client.QdrantClient;
import io.qdrant.client.QdrantGrpcClient;
import io.qdrant.client.ValueFactory;
import io.qdrant.client.VectorsFactory;
import io.qdrant.client.grpc.JsonWithInt.Value;
import io.qdrant.client.grpc.Points.PointId;
import io.qdrant.client.grpc.Points.PointStruct;

/**
 * Implementation of the consumer that applies change events to Qdrant collections: the row of a
 * create, read or update event becomes a point of the collection named by the mapped destination
 * (id from the record's key, vector from the vector field, the other fields as payload), a delete
 * event deletes the point, tombstones are skipped.
 */
@Named("qdrant")
@Dependent
public class QdrantChangeConsumer extends BaseChangeConsumer implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(QdrantChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.qdrant.";

    @ConfigProperty(name = PROP_PREFIX + "host", defaultValue = "localhost")
    String host;

    @ConfigProperty(name = PROP_PREFIX + "port", defaultValue = "6333")
    int port;

    @ConfigProperty(name = PROP_PREFIX + "api.key")
    Optional<String> apiKey;

    /**
     * The vector field of each collection, as {@code collection:field} pairs separated by commas.
     */
    @ConfigProperty(name = PROP_PREFIX + "vector.field.names")
    Optional<String> vectorFieldNames;

    @Inject
    @CustomConsumerBuilder
    Instance<QdrantClient> customClient;

    private QdrantClient client;
    /**
     * True only for a client built in connect, so close never closes an injected custom client.
     */
    private boolean ownClient;

    @PostConstruct
    void connect() {
        if (customClient.isResolvable()) {
            client = customClient.get();
            LOGGER.infof("Obtained custom configured QdrantClient '%s'", client);
            return;
        }
        // The false argument turns TLS off for the gRPC transport.
        final QdrantGrpcClient.Builder builder = QdrantGrpcClient.newBuilder(host, port, false);
        apiKey.ifPresent(builder::withApiKey);
        client = new QdrantClient(builder.build());
        ownClient = true;
        LOGGER.infof("Using Qdrant at %s:%d", host, port);
    }

    @PreDestroy
    void close() {
        if (ownClient) {
            client.close();
        }
    }

    @Override
    public void handleBatch(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        for (ChangeEvent<Object, Object> record : records) {
            LOGGER.tracef("Received event '%s'", record);
            // A record with a null value is skipped but still marked processed below.
            if (record.value() != null) {
                final String collection = streamNameMapper.map(record.destination());
                final JsonNode envelope = payload(readJson(record.value()));
                // The point id comes from the key, so an upsert and a later delete of the same row
                // address the same point.
                final PointId id = pointId(payload(readJson(record.key())));
                try {
                    switch (envelope.path("op").asText()) {
                        // Each call is awaited with get, so records apply strictly in order, and a
                        // failure stops the batch before later records are marked.
                        case "c", "r", "u" -> client.upsertAsync(collection, List.of(point(collection, id, envelope.get("after")))).get();
                        case "d" -> client.deleteAsync(collection, List.of(id)).get();
                        // This exception is not caught below, so the record and the rest of the
                        // batch stay unmarked.
                        default -> throw new IllegalArgumentException("Unknown operation '" + envelope.path("op").asText() + "' in " + record);
                    }
                }
                catch (java.util.concurrent.ExecutionException e) {
                    // The Qdrant error message is taken from the cause of the ExecutionException.
                    throw new RuntimeException("Cannot apply the change to collection '" + collection + "': " + e.getCause().getMessage(), e);
                }
            }
            // Marking each record as it completes means records before a failure are already
            // committed as processed.
            committer.markProcessed(record);
        }
        committer.markBatchFinished();
    }

    /** The point of a row: its vector from the collection's vector field, the other fields as payload. */
    PointStruct point(String collection, PointId id, JsonNode after) {
        // For example, after {"id":1,"emb":[0.5,1],"name":"a"} gives the vector [0.5, 1.0] and the
        // payload id=1, name="a"; key fields stay in the payload.
        final String vectorField = vectorField(collection, after);
        final List<Float> vector = new ArrayList<>();
        after.get(vectorField).forEach(element -> vector.add(element.floatValue()));
        // A LinkedHashMap keeps the payload in the row's field order.
        final Map<String, Value> payload = new LinkedHashMap<>();
        after.fields().forEachRemaining(field -> {
            if (!field.getKey().equals(vectorField)) {
                payload.put(field.getKey(), value(field.getValue()));
            }
        });
        return PointStruct.newBuilder().setId(id).setVectors(VectorsFactory.vectors(vector)).putAllPayload(payload).build();
    }

    /**
     * The setting is reparsed on every call and matched against the mapped collection name. For
     * example, "docs:emb, notes:vec" maps docs to emb and notes to vec, because each pair is
     * trimmed before splitting.
     */
    private String vectorField(String collection, JsonNode after) {
        final Map<String, String> configured = new HashMap<>();
        vectorFieldNames.ifPresent(names -> {
            for (String pair : names.split(",")) {
                final String[] parts = pair.trim().split(":");
                configured.put(parts[0], parts[1]);
            }
        });
        final String named = configured.get(collection);
        if (named != null) {
            // A configured field must exist and be a non-empty numeric array, otherwise the record
            // fails.
            if (!isVector(after.get(named))) {
                throw new IllegalArgumentException("Field '" + named + "' of collection '" + collection + "' is not a vector");
            }
            return named;
        }
        // Without configuration, exactly one numeric array field must exist. For example,
        // {"emb":[1,2],"tags":[3]} has two and fails, and {"name":"a"} has none and fails.
        final List<String> candidates = new ArrayList<>();
        after.fields().forEachRemaining(field -> {
            if (isVector(field.getValue())) {
                candidates.add(field.getKey());
            }
        });
        if (candidates.size() != 1) {
            throw new IllegalArgumentException("No usable vector field for collection '" + collection + "': numeric array fields " + candidates);
        }
        return candidates.get(0);
    }

    private static boolean isVector(JsonNode field) {
        // Empty arrays do not count as vectors, so an empty field is never a candidate.
        if (field == null || !field.isArray() || field.isEmpty()) {
            return false;
        }
        for (JsonNode element : field) {
            if (!element.isNumber()) {
                return false;
            }
        }
        return true;
    }

    private static Value value(JsonNode node) {
        // Integral numbers are checked before isNumber, which also holds for them, so 3 becomes
        // long 3 and 3.5 becomes double 3.5.
        if (node.isIntegralNumber()) {
            return ValueFactory.value(node.longValue());
        }
        if (node.isNumber()) {
            return ValueFactory.value(node.doubleValue());
        }
        if (node.isBoolean()) {
            return ValueFactory.value(node.booleanValue());
        }
        if (node.isTextual()) {
            return ValueFactory.value(node.textValue());
        }
        if (node.isArray()) {
            final List<Value> values = new ArrayList<>();
            node.forEach(element -> values.add(value(element)));
            return ValueFactory.list(values);
        }
        if (node.isObject()) {
            final Map<String, Value> values = new LinkedHashMap<>();
            node.fields().forEachRemaining(field -> values.put(field.getKey(), value(field.getValue())));
            return ValueFactory.value(values);
        }
        // JSON null and any node type not handled above become a null value.
        return ValueFactory.nullValue();
    }

    private static PointId pointId(JsonNode key) {
        // For an object key, elements yields the field values in order, so only the first key
        // field is used; a scalar key has no elements and is used itself. For example, {"id":42}
        // gives numeric id 42, and {"code":"abc"} fails because "abc" is not a UUID.
        final Iterator<JsonNode> values = key.elements();
        final JsonNode id = values.hasNext() ? values.next() : key;
        if (id.isIntegralNumber()) {
            return PointIdFactory.id(id.longValue());
        }
        try {
            return PointIdFactory.id(UUID.fromString(id.asText()));
        }
        catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Key " + key + " has no integer or UUID field for a point id", e);
        }
    }
}
