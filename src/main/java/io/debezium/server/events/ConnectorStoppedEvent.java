package io.debezium.server.events;

/**
 * Fired when the connector has stopped.
 */
public class ConnectorStoppedEvent {
}
