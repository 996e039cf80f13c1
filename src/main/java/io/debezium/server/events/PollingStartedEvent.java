package io.debezium.server.events;

/**
 * Fired when the connector has started polling for changes.
 */
public class PollingStartedEvent {
}
