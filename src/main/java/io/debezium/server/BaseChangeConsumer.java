package io.debezium.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;

import org.eclipse.microprofile.config.Config;
import org.jboss.logging.Logger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.engine.Header;

/**
 * Basic services shared by all sinks: the mapping of a change event's destination to the name of
 * the stream it goes to, and the conversion of keys and values.
 */
public class BaseChangeConsumer {

    private static final Logger LOGGER = Logger.getLogger(BaseChangeConsumer.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Identity by default, so a destination is used unchanged as the stream name unless a
     * StreamNameMapper bean is available.
     */
    protected StreamNameMapper streamNameMapper = (x) -> x;

    @Inject
    Instance<StreamNameMapper> customStreamNameMapper;

    @PostConstruct
    void init() {
        // The mapper must be chosen after injection, since the field initialiser runs before the
        // injected instance exists.
        if (customStreamNameMapper.isResolvable()) {
            streamNameMapper = customStreamNameMapper.get();
        }
        LOGGER.infof("Using '%s' stream name mapper", streamNameMapper);
    }

    /**
     * The settings under a prefix, with the prefix dropped from their names.
     */
    protected static Map<String, Object> getConfigSubset(Config config, String prefix) {
        // For example, prefix "debezium.sink.x." turns "debezium.sink.x.a.b" into "a.b"; names
        // without a value are left out.
        final Map<String, Object> subset = new HashMap<>();
        for (String name : config.getPropertyNames()) {
            if (name.startsWith(prefix)) {
                config.getOptionalValue(name, String.class).ifPresent(value -> subset.put(name.substring(prefix.length()), value));
            }
        }
        return subset;
    }

    /**
     * Reads a key or value serialised as JSON; a Debezium change event envelope read with JSON
     * converter schemas is {@code {"schema": ..., "payload": ...}}, see {@link #payload(JsonNode)}.
     */
    protected JsonNode readJson(Object object) {
        try {
            return MAPPER.readTree(getString(object));
        }
        catch (Exception e) {
            throw new IllegalArgumentException("Change event is not JSON: " + object, e);
        }
    }

    /**
     * The payload of a key or value, with or without the JSON converter's schema beside it.
     */
    protected static JsonNode payload(JsonNode value) {
        // Both fields must be present; a value holding only "payload" is returned as it is.
        return value.has("schema") && value.has("payload") ? value.get("payload") : value;
    }

    /**
     * Marks every record of a batch processed, then the batch finished: for sinks that deliver a whole
     * batch before any of its records counts as processed.
     */
    protected void markBatchProcessed(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        for (ChangeEvent<Object, Object> record : records) {
            committer.markProcessed(record);
        }
        committer.markBatchFinished();
    }

    /**
     * Headers are keyed by name, so of two headers with the same name the later one wins.
     */
    protected Map<String, Object> convertHeaders(ChangeEvent<Object, Object> record) {
        final Map<String, Object> headers = new HashMap<>();
        for (Header<Object> header : record.<Object> headers()) {
            headers.put(header.getKey(), header.getValue());
        }
        return headers;
    }

    /**
     * Only byte arrays, read as UTF-8, and strings are accepted; any other type is rejected.
     */
    protected String getString(Object object) {
        if (object instanceof byte[]) {
            return new String((byte[]) object, StandardCharsets.UTF_8);
        }
        if (object instanceof String) {
            return (String) object;
        }
        throw new IllegalArgumentException("Unexpected data type '" + object.getClass() + "'");
    }

    protected byte[] getBytes(Object object) {
        // A null passes through as null, so callers decide how a missing key or value is sent.
        if (object == null || object instanceof byte[]) {
            return (byte[]) object;
        }
        if (object instanceof String) {
            return ((String) object).getBytes(StandardCharsets.UTF_8);
        }
        throw new IllegalArgumentException("Unexpected data type '" + object.getClass() + "'");
    }
}
