package io.debezium.server.events;

/**
 * Fired when the connector has started.
 */
public class ConnectorStartedEvent {
}
