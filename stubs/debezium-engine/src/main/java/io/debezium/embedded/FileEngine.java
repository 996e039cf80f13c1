/*
 * Stand-in for the Debezium embedded engine. Instead of a database connector it reads change
 * events from the JSON-lines file named by the 'file' property, one event a line:
 *   {"destination": "...", "key": ..., "value": ..., "headers": {"name": ...}}
 * (a null or missing value is a tombstone). It keeps reading lines appended later until it is
 * closed, hands them to the consumer in batches of at most 'max.batch.size', serialises key,
 * value and headers in the configured formats, calls the connector callbacks and reports its
 * completion: failure when the file is missing or the consumer throws. Signals of type 'log'
 * are logged with their 'message'.
 */
package io.debezium.embedded;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.jboss.logging.Logger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.engine.Header;
import io.debezium.engine.format.JsonByteArray;
import io.debezium.engine.format.SerializationFormat;
import io.debezium.engine.format.SimpleString;

public class FileEngine implements DebeziumEngine<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(FileEngine.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Properties config;
    private final ChangeConsumer<ChangeEvent<Object, Object>> consumer;
    private final ConnectorCallback connectorCallback;
    private final CompletionCallback completionCallback;
    private final Class<?> keyFormat;
    private final Class<?> valueFormat;
    private final Class<?> headerFormat;
    private final CountDownLatch stopped = new CountDownLatch(1);
    private volatile boolean running = true;

    FileEngine(FileEngineBuilder builder) {
        this.config = builder.config;
        this.consumer = builder.consumer;
        this.connectorCallback = builder.connectorCallback;
        this.completionCallback = builder.completionCallback;
        this.keyFormat = builder.keyFormat;
        this.valueFormat = builder.valueFormat;
        this.headerFormat = builder.headerFormat;
    }

    @Override
    public void run() {
        boolean success = false;
        String message;
        Throwable error = null;
        try {
            Path file = Path.of(config.getProperty("file", ""));
            if (!Files.isRegularFile(file)) {
                throw new IOException("Change event file '" + file + "' does not exist");
            }
            int maxBatchSize = Integer.parseInt(config.getProperty("max.batch.size", "2048"));
            long pollInterval = Long.parseLong(config.getProperty("poll.interval.ms", "500"));
            connectorCallback.connectorStarted();
            connectorCallback.taskStarted();
            connectorCallback.pollingStarted();
            try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                StringBuilder partial = new StringBuilder();
                while (running) {
                    List<ChangeEvent<Object, Object>> batch = new ArrayList<>();
                    while (batch.size() < maxBatchSize && reader.ready()) {
                        int c = reader.read();
                        if (c != '\n') {
                            partial.append((char) c);
                        }
                        else if (!partial.toString().isBlank()) {
                            batch.add(event(MAPPER.readTree(partial.toString())));
                            partial.setLength(0);
                        }
                    }
                    if (!batch.isEmpty()) {
                        // The Committer given here only logs at trace level and keeps nothing,
                        // unlike the Debezium engine, whose committer records offsets to commit; a
                        // new run therefore reads the file again from its first line.
                        consumer.handleBatch(batch, new Committer());
                    }
                    else {
                        Thread.sleep(pollInterval);
                    }
                }
            }
            finally {
                connectorCallback.pollingStopped();
                connectorCallback.taskStopped();
                connectorCallback.connectorStopped();
            }
            success = true;
            message = "Connector '" + config.getProperty("name") + "' completed normally.";
        }
        catch (Throwable e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            error = e;
            message = "Connector '" + config.getProperty("name") + "' failed: " + e.getMessage();
        }
        finally {
            stopped.countDown();
        }
        completionCallback.handle(success, message, error);
    }

    private ChangeEvent<Object, Object> event(JsonNode line) {
        String destination = line.path("destination").asText();
        Object key = serialize(line.get("key"), keyFormat);
        Object value = serialize(line.get("value"), valueFormat);
        List<Header<Object>> headers = new ArrayList<>();
        Iterator<Map.Entry<String, JsonNode>> fields = line.path("headers").fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            Object headerValue = serialize(field.getValue(), headerFormat);
            headers.add(new Header<>() {
                public String getKey() {
                    return field.getKey();
                }

                public Object getValue() {
                    return headerValue;
                }
            });
        }
        return new ChangeEvent<>() {
            public Object key() {
                return key;
            }

            public Object value() {
                return value;
            }

            @SuppressWarnings("unchecked")
            public <H> List<Header<H>> headers() {
                return (List<Header<H>>) (List<?>) headers;
            }

            public String destination() {
                return destination;
            }

            public String toString() {
                return "ChangeEvent [destination=" + destination + ", key=" + key + ", value=" + value + "]";
            }
        };
    }

    private static Object serialize(JsonNode node, Class<?> format) {
        if (node == null || node.isNull()) {
            return null;
        }
        if (format == SimpleString.class) {
            return node.isTextual() ? node.asText() : node.toString();
        }
        return format == JsonByteArray.class ? node.toString().getBytes(StandardCharsets.UTF_8) : node.toString();
    }

    @Override
    public Signaler getSignaler() {
        // Only the log type has an effect here, unlike the Debezium engine, which hands signals to
        // the connector's signal actions such as ad hoc snapshots; here any other type is only
        // warned about.
        return signal -> {
            if ("log".equals(signal.type())) {
                try {
                    LOGGER.info(MAPPER.readTree(signal.data()).path("message").asText());
                }
                catch (IOException e) {
                    throw new IllegalArgumentException("Signal '" + signal.id() + "' has no valid data", e);
                }
            }
            else {
                LOGGER.warnf("Signal '%s' of type '%s' is not supported", signal.id(), signal.type());
            }
        };
    }

    @Override
    public void close() {
        running = false;
        try {
            stopped.await();
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static class Committer implements RecordCommitter<ChangeEvent<Object, Object>> {
        @Override
        public void markProcessed(ChangeEvent<Object, Object> record) {
            LOGGER.tracef("Processed %s", record);
        }

        @Override
        public void markBatchFinished() {
            LOGGER.trace("Batch finished");
        }
    }

    public static class FileEngineBuilder implements Builder<ChangeEvent<Object, Object>> {
        private final Class<?> keyFormat;
        private final Class<?> valueFormat;
        private final Class<?> headerFormat;
        private Properties config = new Properties();
        private ChangeConsumer<ChangeEvent<Object, Object>> consumer;
        private ConnectorCallback connectorCallback = new ConnectorCallback() {
        };
        private CompletionCallback completionCallback = (success, message, error) -> {
        };

        public FileEngineBuilder(Class<? extends SerializationFormat<?>> keyFormat, Class<? extends SerializationFormat<?>> valueFormat,
                                 Class<? extends SerializationFormat<?>> headerFormat) {
            this.keyFormat = keyFormat;
            this.valueFormat = valueFormat;
            this.headerFormat = headerFormat;
        }

        public Builder<ChangeEvent<Object, Object>> notifying(ChangeConsumer<ChangeEvent<Object, Object>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public Builder<ChangeEvent<Object, Object>> using(Properties config) {
            this.config = config;
            return this;
        }

        public Builder<ChangeEvent<Object, Object>> using(ConnectorCallback connectorCallback) {
            this.connectorCallback = connectorCallback;
            return this;
        }

        public Builder<ChangeEvent<Object, Object>> using(CompletionCallback completionCallback) {
            this.completionCallback = completionCallback;
            return this;
        }

        public DebeziumEngine<ChangeEvent<Object, Object>> build() {
            return new FileEngine(this);
        }
    }
}
