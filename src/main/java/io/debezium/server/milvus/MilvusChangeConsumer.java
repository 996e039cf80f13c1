/*
 * Applies change events to Milvus as row upserts and deletes. handleBatch maps each event's
 * destination to a collection name and passes each event that has a value to apply. apply checks
 * the collection once per name, reads the value as JSON and switches on the envelope's operation.
 * Upserts turn the after state into a Gson row and can expand JSON-typed string fields, while
 * deletes take the first field of the key's payload as the id. The client is either injected
 * through a qualified bean or built from the uri and database settings, and close shuts only a
 * built one.
 */
package io.debezium.server.milvus;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.enterprise.context.Dependent;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.jboss.logging.Logger;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;
import io.debezium.server.CustomConsumerBuilder;
import io.milvus.v2.client.ConnectConfig;
import io.milvus.v2.client.MilvusClientV2;
import io.milvus.v2.service.collection.request.HasCollectionReq;
import io.milvus.v2.service.vector.request.DeleteReq;
import io.milvus.v2.service.vector.request.UpsertReq;

/**
 * Implementation of the consumer that applies change events to Milvus collections: the row of a
 * create, read or update event is upserted into the collection named by the mapped destination,
 * a delete event deletes the row by the record's key, tombstones are skipped.
 */
@Named("milvus")
@Dependent
public class MilvusChangeConsumer extends BaseChangeConsumer implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(MilvusChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.milvus.";
    private static final String JSON_TYPE = "io.debezium.data.Json";

    @ConfigProperty(name = PROP_PREFIX + "uri", defaultValue = "http://localhost:19530")
    String uri;

    @ConfigProperty(name = PROP_PREFIX + "database", defaultValue = "default")
    String databaseName;

    /**
     * Boxed flag, unboxed in row; when set, string fields holding JSON documents are stored as
     * JSON instead of as text.
     */
    @ConfigProperty(name = PROP_PREFIX + "unwind.json", defaultValue = "false")
    Boolean unwindJson;

    @Inject
    @CustomConsumerBuilder
    Instance<MilvusClientV2> customClient;

    private MilvusClientV2 client;
    private boolean ownClient;
    /**
     * Collection names already confirmed to exist. Only positive answers are cached, so a missing
     * collection is asked about again on every event that names it.
     */
    private final Set<String> knownCollections = new HashSet<>();

    @PostConstruct
    void connect() {
        if (customClient.isResolvable()) {
            client = customClient.get();
            LOGGER.infof("Obtained custom configured MilvusClientV2 '%s'", client);
            return;
        }
        try {
            client = new MilvusClientV2(ConnectConfig.builder().uri(uri).dbName(databaseName).build());
        }
        catch (Exception e) {
            throw new RuntimeException("Cannot connect to Milvus at " + uri + ": " + e.getMessage(), e);
        }
        ownClient = true;
        LOGGER.infof("Connected to Milvus at %s, database '%s'", uri, databaseName);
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
            // Events with a null value are not applied but are still marked processed.
            if (record.value() != null) {
                apply(streamNameMapper.map(record.destination()), record);
            }
            committer.markProcessed(record);
        }
        committer.markBatchFinished();
    }

    private void apply(String collection, ChangeEvent<Object, Object> record) {
        if (!knownCollections.contains(collection)) {
            if (!client.hasCollection(HasCollectionReq.builder().collectionName(collection).build())) {
                throw new IllegalStateException("Collection '" + collection + "' does not exist");
            }
            knownCollections.add(collection);
        }
        // value keeps any schema section, which afterFieldSchemaNames needs; envelope is the bare
        // payload holding op, after and the other fields.
        final JsonNode value = readJson(record.value());
        final JsonNode envelope = payload(value);
        // A missing op reads as the empty string and falls to the default branch, which throws and
        // stops the batch before this record is marked.
        switch (envelope.path("op").asText()) {
            case "c", "r", "u" -> client.upsert(UpsertReq.builder().collectionName(collection)
                    .data(List.of(row(envelope.get("after"), afterFieldSchemaNames(value)))).build());
            case "d" -> client.delete(DeleteReq.builder().collectionName(collection)
                    .ids(List.of(keyValue(payload(readJson(record.key()))))).build());
            default -> throw new IllegalArgumentException("Unknown operation '" + envelope.path("op").asText() + "' in " + record);
        }
    }

    /**
     * The row for Milvus: the fields of the value; with {@code unwind.json}, string fields holding JSON
     * documents (of schema {@code io.debezium.data.Json}, or that parse as a JSON object or array when
     * the value carries no schema) become JSON objects.
     */
    JsonObject row(JsonNode after, Map<String, String> fieldSchemaNames) {
        // Round-trips the Jackson node through its JSON text to get the Gson object the upsert
        // request takes. An after that is not an object, such as null, makes getAsJsonObject
        // throw.
        final JsonObject row = JsonParser.parseString(after.toString()).getAsJsonObject();
        if (unwindJson) {
            for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                // With schemas present, the field's schema name alone decides; without them (an
                // empty map), the text itself must parse as an object or an array. For example
                // "[1,2]" becomes the array [1,2], while "42" or "abc" stays a string.
                if (field.getValue().isJsonPrimitive() && field.getValue().getAsJsonPrimitive().isString()
                        && (fieldSchemaNames.isEmpty() ? isJsonDocument(field.getValue().getAsString())
                                : JSON_TYPE.equals(fieldSchemaNames.get(field.getKey())))) {
                    field.setValue(JsonParser.parseString(field.getValue().getAsString()));
                }
            }
        }
        return row;
    }

    /**
     * Text that Gson cannot parse counts as not a document, and so do scalars such as numbers or
     * quoted strings.
     */
    private static boolean isJsonDocument(String text) {
        try {
            final JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        }
        catch (RuntimeException e) {
            return false;
        }
    }

    /** The schema names of the fields of the {@code after} struct, when the value carries JSON converter schemas. */
    private static Map<String, String> afterFieldSchemaNames(JsonNode value) {
        // Empty when the value has no schema section, because path yields missing nodes that
        // iterate as nothing; that emptiness is what makes row inspect field contents instead.
        final Map<String, String> names = new java.util.HashMap<>();
        for (JsonNode envelopeField : value.path("schema").path("fields")) {
            if ("after".equals(envelopeField.path("field").asText())) {
                for (JsonNode field : envelopeField.path("fields")) {
                    // A field without a schema name maps to null, so when schemas are present such
                    // a field is never expanded.
                    names.put(field.path("field").asText(), field.path("name").asText(null));
                }
            }
        }
        return names;
    }

    /**
     * Uses only the first field of the key, whatever its name: a number becomes a long and
     * anything else its text. For example {"id": 42} deletes id 42 and {"code": "A1"} deletes
     * "A1". A key with no fields makes next throw.
     */
    private static Object keyValue(JsonNode key) {
        final Iterator<JsonNode> values = key.elements();
        final JsonNode id = values.next();
        return id.isNumber() ? (Object) id.asLong() : id.asText();
    }
}
