package io.debezium.server.events;

/**
 * Fired when a connector task has started.
 */
public class TaskStartedEvent {
}
