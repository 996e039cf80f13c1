/*
 * On startup the sink bean is found by name, created, and handed to an engine that runs on its own
 * thread; the ConnectorLifecycle bean serves as both of the engine's callbacks and as the failure
 * reporter. The fields filled in by start are what stop later closes and destroys, so stop must
 * see the same singleton instance. getSignaler exposes the running engine's signaler to the REST
 * API.
 */
package io.debezium.server;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.event.Observes;
import jakarta.enterprise.inject.spi.Bean;
import jakarta.enterprise.inject.spi.BeanManager;
import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.health.Liveness;
import org.jboss.logging.Logger;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.engine.format.Json;
import io.debezium.engine.format.JsonByteArray;
import io.debezium.engine.format.SerializationFormat;
import io.debezium.engine.format.SimpleString;
import io.quarkus.runtime.ShutdownEvent;
import io.quarkus.runtime.StartupEvent;

/**
 * The entry point of the server: on start-up it creates the sink named by {@code debezium.sink.type},
 * builds the engine from the {@code debezium.source.*} settings and the configured formats, and runs
 * it on its own thread; on shutdown it closes the engine and the sink.
 */
@Singleton
public class DebeziumServer {

    private static final Logger LOGGER = Logger.getLogger(DebeziumServer.class);

    private static final String PROP_PREFIX = "debezium.";
    private static final String PROP_SOURCE_PREFIX = PROP_PREFIX + "source.";
    private static final String PROP_SINK_TYPE = PROP_PREFIX + "sink.type";
    private static final String PROP_FORMAT_PREFIX = PROP_PREFIX + "format.";
    private static final String PROP_KEY_FORMAT = PROP_FORMAT_PREFIX + "key";
    private static final String PROP_VALUE_FORMAT = PROP_FORMAT_PREFIX + "value";
    private static final String PROP_HEADER_FORMAT = PROP_FORMAT_PREFIX + "header";

    /**
     * Accepted values for the key, value and header format options. Map lookup is case sensitive,
     * so json is accepted and JSON is rejected.
     */
    private static final Map<String, Class<? extends SerializationFormat<?>>> FORMATS = Map.of(
            "json", Json.class,
            "jsonbytearray", JsonByteArray.class,
            "simplestring", SimpleString.class);

    /**
     * A single named thread runs the engine's blocking loop, so start can return to the startup
     * event while the engine keeps working.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "debezium-engine"));

    @Inject
    BeanManager beanManager;

    @Inject
    @Liveness
    ConnectorLifecycle health;

    /**
     * Kept from start so that stop can destroy the consumer with the same bean and creational
     * context that created it.
     */
    private Bean<DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>>> consumerBean;
    private CreationalContext<DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>>> consumerBeanCreationalContext;
    private DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> consumer;
    private DebeziumEngine<ChangeEvent<Object, Object>> engine;

    @SuppressWarnings("unchecked")
    void start(@Observes StartupEvent event) {
        final Config config = ConfigProvider.getConfig();
        final String name = config.getOptionalValue(PROP_SINK_TYPE, String.class)
                .orElseThrow(() -> new IllegalStateException("No sink type is configured: set '" + PROP_SINK_TYPE + "'"));

        // getBeans(name) matches beans by name, and the filter drops any bean with that name that
        // is not a ChangeConsumer. Exactly one must remain: zero or two or more stop startup with
        // an IllegalStateException.
        final Set<Bean<?>> beans = beanManager.getBeans(name).stream()
                .filter(x -> DebeziumEngine.ChangeConsumer.class.isAssignableFrom(x.getBeanClass()))
                .collect(Collectors.toSet());
        if (beans.isEmpty()) {
            throw new IllegalStateException("No Debezium consumer named '" + name + "' is available");
        }
        if (beans.size() > 1) {
            throw new IllegalStateException("Multiple Debezium consumers named '" + name + "' were found");
        }
        // Unchecked cast: the filter proves only that the bean class is a ChangeConsumer, not its
        // type arguments.
        consumerBean = (Bean<DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>>>) beans.iterator().next();
        consumerBeanCreationalContext = beanManager.createCreationalContext(consumerBean);
        try {
            consumer = consumerBean.create(consumerBeanCreationalContext);
        }
        catch (RuntimeException e) {
            // a sink that cannot reach its server ends the engine with a failure, reported by the health check
            health.handle(false, "Consumer '" + name + "' could not be started: " + e.getMessage(), e);
            // Returning here leaves engine and consumer null. The health check then reports DOWN,
            // and stop skips both the close and the destroy.
            return;
        }
        LOGGER.infof("Consumer '%s' instantiated", consumer.getClass().getName());

        final Properties props = new Properties();
        props.putAll(BaseChangeConsumer.getConfigSubset(config, PROP_SOURCE_PREFIX));
        // putIfAbsent uses the sink type as the engine name only when the source settings carry no
        // name key.
        props.putIfAbsent("name", name);

        // Each format falls back to json when unset. The health object is registered twice, and
        // the casts pick which callback interface each using call takes.
        engine = DebeziumEngine.create(getFormat(config, PROP_KEY_FORMAT), getFormat(config, PROP_VALUE_FORMAT),
                getFormat(config, PROP_HEADER_FORMAT))
                .using(props)
                .using((DebeziumEngine.ConnectorCallback) health)
                .using((DebeziumEngine.CompletionCallback) health)
                .notifying(consumer)
                .build();

        // execute returns at once, and the engine runs on the executor's thread until it is closed
        // or ends.
        executor.execute(engine);
        LOGGER.info("Engine executor started");
    }

    void stop(@Observes ShutdownEvent event) {
        try {
            LOGGER.info("Received request to stop the engine");
            if (engine != null) {
                // The engine is closed first. The executor is then shut down and given up to 10
                // seconds; the result of awaitTermination is not checked, so shutdown goes on
                // after the timeout.
                engine.close();
            }
            executor.shutdown();
            executor.awaitTermination(10, TimeUnit.SECONDS);
        }
        catch (Exception e) {
            // Any failure here, including an interrupt during the wait, is only logged, so the
            // consumer is still destroyed below.
            LOGGER.error("Exception while shutting down the engine", e);
        }
        LOGGER.info("Engine stopped");
        // consumer is set only when creation succeeded, and by then consumerBean and its
        // creational context are set too.
        if (consumer != null) {
            consumerBean.destroy(consumer, consumerBeanCreationalContext);
        }
    }

    private Class<? extends SerializationFormat<?>> getFormat(Config config, String property) {
        // An unset option means json; any other name outside FORMATS, such as avro, fails start
        // with an IllegalStateException that names the option.
        final String formatName = config.getOptionalValue(property, String.class).orElse("json");
        final Class<? extends SerializationFormat<?>> format = FORMATS.get(formatName);
        if (format == null) {
            throw new IllegalStateException("Unknown format '" + formatName + "' for option '" + property + "'");
        }
        return format;
    }

    public DebeziumEngine.Signaler getSignaler() {
        return engine.getSignaler();
    }
}
