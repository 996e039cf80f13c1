package io.debezium.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import jakarta.enterprise.inject.Instance;
import jakarta.inject.Inject;

import org.jboss.logging.Logger;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.Header;

/**
 * Basic services shared by all sinks: the mapping of a change event's destination to the name of
 * the stream it goes to, and the conversion of keys and values.
 */
public class BaseChangeConsumer {

    private static final Logger LOGGER = Logger.getLogger(BaseChangeConsumer.class);

    protected StreamNameMapper streamNameMapper = (x) -> x;

    @Inject
    Instance<StreamNameMapper> customStreamNameMapper;

    void init() {
        if (customStreamNameMapper.isResolvable()) {
            streamNameMapper = customStreamNameMapper.get();
        }
        LOGGER.infof("Using '%s' stream name mapper", streamNameMapper);
    }

    protected Map<String, Object> convertHeaders(ChangeEvent<Object, Object> record) {
        final Map<String, Object> headers = new HashMap<>();
        for (Header<Object> header : record.<Object> headers()) {
            headers.put(header.getKey(), header.getValue());
        }
        return headers;
    }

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
        if (object == null || object instanceof byte[]) {
            return (byte[]) object;
        }
        if (object instanceof String) {
            return ((String) object).getBytes(StandardCharsets.UTF_8);
        }
        throw new IllegalArgumentException("Unexpected data type '" + object.getClass() + "'");
    }
}
