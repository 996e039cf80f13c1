/*
 * Stand-in for the Debezium engine API (io.debezium:debezium-api): only the members that
 * Debezium Server calls. The engine behind it is io.debezium.embedded.FileEngine.
 */
package io.debezium.engine;

import java.io.Closeable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import io.debezium.embedded.FileEngine;
import io.debezium.engine.format.SerializationFormat;

public interface DebeziumEngine<R> extends Runnable, Closeable {

    Signaler getSignaler();

    interface RecordCommitter<R> {
        void markProcessed(R record) throws InterruptedException;

        void markBatchFinished() throws InterruptedException;
    }

    interface ChangeConsumer<R> {
        void handleBatch(List<R> records, RecordCommitter<R> committer) throws InterruptedException;
    }

    interface ConnectorCallback {
        default void connectorStarted() {
        }

        default void connectorStopped() {
        }

        default void taskStarted() {
        }

        default void taskStopped() {
        }

        default void pollingStarted() {
        }

        default void pollingStopped() {
        }
    }

    interface CompletionCallback {
        void handle(boolean success, String message, Throwable error);
    }

    interface Signaler {
        void signal(Signal signal);
    }

    record Signal(String id, String type, String data, Map<String, Object> additionalData) {
    }

    interface Builder<R> {
        Builder<R> notifying(ChangeConsumer<R> handler);

        Builder<R> using(Properties config);

        Builder<R> using(ConnectorCallback connectorCallback);

        Builder<R> using(CompletionCallback completionCallback);

        DebeziumEngine<R> build();
    }

    static Builder<ChangeEvent<Object, Object>> create(Class<? extends SerializationFormat<?>> keyFormat,
                                                       Class<? extends SerializationFormat<?>> valueFormat,
                                                       Class<? extends SerializationFormat<?>> headerFormat) {
        // No lookup is made here, unlike the Debezium API, which finds its builder through a
        // factory discovered by ServiceLoader; the three formats are only passed on.
        return new FileEngine.FileEngineBuilder(keyFormat, valueFormat, headerFormat);
    }
}
