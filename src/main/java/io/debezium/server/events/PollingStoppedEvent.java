package io.debezium.server.events;

/**
 * Fired when the connector has stopped polling for changes.
 */
public class PollingStoppedEvent {
}
