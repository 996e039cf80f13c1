package io.debezium.server.events;

/**
 * Fired when a connector task has stopped.
 */
public class TaskStoppedEvent {
}
