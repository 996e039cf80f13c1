/*
 * Publishes each Debezium change event to a RabbitMQ exchange over one AMQP connection and
 * channel, opened at construction with publisher confirms enabled. For each record, handleBatch
 * computes a routing key and can declare and bind a queue of that name, once per key. It publishes
 * every record and then waits for the broker to confirm the whole batch before marking it
 * processed. close closes the channel and then the connection.
 */
package io.debezium.server.rabbitmq;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.enterprise.context.Dependent;
import jakarta.inject.Named;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.jboss.logging.Logger;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.ConnectionFactoryConfigurator;

import io.debezium.engine.ChangeEvent;
import io.debezium.engine.DebeziumEngine;
import io.debezium.server.BaseChangeConsumer;

/**
 * Implementation of the consumer that delivers the messages to a RabbitMQ exchange over AMQP, with
 * publisher confirms: a batch is marked processed once the broker has confirmed all its messages.
 */
@Named("rabbitmq")
@Dependent
public class RabbitMqStreamChangeConsumer extends BaseChangeConsumer implements DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> {

    private static final Logger LOGGER = Logger.getLogger(RabbitMqStreamChangeConsumer.class);

    private static final String PROP_PREFIX = "debezium.sink.rabbitmq.";
    private static final String PROP_CONNECTION_PREFIX = PROP_PREFIX + "connection.";

    /**
     * When unset, handleBatch publishes with an empty exchange name and binds no queues.
     */
    @ConfigProperty(name = PROP_PREFIX + "exchange", defaultValue = "")
    Optional<String> exchange;

    @ConfigProperty(name = PROP_PREFIX + "routingKey", defaultValue = "")
    Optional<String> routingKey;

    /**
     * Accepted values are "static", "topic" and "key"; getRoutingKey rejects any other value.
     */
    @ConfigProperty(name = PROP_PREFIX + "routingKey.source", defaultValue = "static")
    String routingKeySource;

    /**
     * @deprecated use {@code routingKey.source=topic}
     */
    @Deprecated
    @ConfigProperty(name = PROP_PREFIX + "routingKeyFromTopicName", defaultValue = "false")
    Boolean routingKeyFromTopicName;

    /**
     * When true, each new routing key gets a queue of the same name.
     */
    @ConfigProperty(name = PROP_PREFIX + "autoCreateRoutingKey", defaultValue = "false")
    Boolean autoCreateRoutingKey;

    @ConfigProperty(name = PROP_PREFIX + "routingKeyDurable", defaultValue = "true")
    Boolean routingKeyDurable;

    @ConfigProperty(name = PROP_PREFIX + "deliveryMode", defaultValue = "2")
    int deliveryMode;

    /**
     * Milliseconds to wait for the broker's confirms of a whole batch.
     */
    @ConfigProperty(name = PROP_PREFIX + "ackTimeout", defaultValue = "30000")
    int ackTimeout;

    /**
     * Sent as the message body for records whose value is null.
     */
    @ConfigProperty(name = PROP_PREFIX + "null.value", defaultValue = "default")
    String nullValue;

    private Connection connection;
    private Channel channel;
    /**
     * Holds the routing keys whose queue this instance has already declared; it is never cleared,
     * so each key is declared at most once.
     */
    private final Set<String> declaredRoutingKeys = new HashSet<>();

    @PostConstruct
    void connect() {
        final Map<String, String> connectionProperties = new HashMap<>();
        // Values are cast to String because ConnectionFactoryConfigurator.load takes a string map.
        getConfigSubset(ConfigProvider.getConfig(), PROP_CONNECTION_PREFIX).forEach((name, value) -> connectionProperties.put(name, (String) value));
        final ConnectionFactory factory = new ConnectionFactory();
        // With an empty prefix, the property names are matched as given.
        ConnectionFactoryConfigurator.load(factory, connectionProperties, "");
        LOGGER.infof("Using connection to %s:%d", factory.getHost(), factory.getPort());
        try {
            connection = factory.newConnection();
            channel = connection.createChannel();
            // Confirm mode is required by the waitForConfirmsOrDie call in handleBatch.
            channel.confirmSelect();
        }
        catch (Exception e) {
            throw new RuntimeException("Cannot connect to RabbitMQ at " + factory.getHost() + ":" + factory.getPort() + ": " + e.getMessage(), e);
        }
    }

    @PreDestroy
    void close() {
        try {
            // The channel is closed before its connection, and each only if still open.
            if (channel != null && channel.isOpen()) {
                channel.close();
            }
            if (connection != null && connection.isOpen()) {
                connection.close();
            }
        }
        catch (Exception e) {
            LOGGER.warn("Exception while closing the RabbitMQ connection", e);
        }
    }

    @Override
    public void handleBatch(List<ChangeEvent<Object, Object>> records, DebeziumEngine.RecordCommitter<ChangeEvent<Object, Object>> committer)
            throws InterruptedException {
        final String exchangeName = exchange.orElse("");
        try {
            for (ChangeEvent<Object, Object> record : records) {
                LOGGER.tracef("Received event '%s'", record);
                final String key = getRoutingKey(record);
                // Set.add returns true only for a key not seen before, so repeated keys skip the
                // declaration, as does autoCreateRoutingKey being false.
                if (autoCreateRoutingKey && declaredRoutingKeys.add(key)) {
                    // The queue is declared with the durable setting, as non-exclusive and not
                    // auto-delete.
                    channel.queueDeclare(key, routingKeyDurable, false, false, null);
                    // The queue is bound only to a named exchange, using the key as its binding
                    // key.
                    if (!exchangeName.isEmpty()) {
                        channel.queueBind(key, exchangeName, key);
                    }
                }
                final byte[] body = record.value() == null ? getBytes(nullValue) : getBytes(record.value());
                // Every message carries the configured deliveryMode as given.
                channel.basicPublish(exchangeName, key, new AMQP.BasicProperties.Builder().deliveryMode(deliveryMode).build(), body);
            }
            // Waits for confirms of everything published on the channel; a nack or timeout throws,
            // so the batch is not marked processed.
            channel.waitForConfirmsOrDie(ackTimeout);
        }
        catch (InterruptedException e) {
            throw e;
        }
        catch (Exception e) {
            throw new RuntimeException("Cannot publish the batch to RabbitMQ: " + e.getMessage(), e);
        }
        markBatchProcessed(records, committer);
    }

    String getRoutingKey(ChangeEvent<Object, Object> record) {
        switch (routingKeySource) {
            case "static":
                // The deprecated flag still applies: with source "static", it switches to the
                // mapped topic name.
                return routingKeyFromTopicName ? streamNameMapper.map(record.destination()) : routingKey.orElse("");
            case "topic":
                return streamNameMapper.map(record.destination());
            case "key":
                // A null record key gives an empty routing key.
                return record.key() == null ? "" : getString(record.key());
            default:
                // The setting is checked per record, so an unknown source fails the first batch
                // rather than construction.
                throw new IllegalArgumentException("Unknown routing key source '" + routingKeySource + "'");
        }
    }
}
