/*
 * Turns the engine's lifecycle callbacks into CDI events and keeps a liveness flag for the health
 * endpoint. The engine gets this object as both its connector callback and its completion
 * callback. Each of the six start and stop methods logs at debug level and fires a fresh event to
 * any observers. handle is the only method that writes the live flag, and call reads it on every
 * health probe, so the check stays UP until a completion arrives with success false.
 */
package io.debezium.server;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.event.Event;
import jakarta.inject.Inject;

import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.HealthCheckResponse;
import org.eclipse.microprofile.health.Liveness;
import org.jboss.logging.Logger;

import io.debezium.engine.DebeziumEngine;
import io.debezium.server.events.ConnectorCompletedEvent;
import io.debezium.server.events.ConnectorStartedEvent;
import io.debezium.server.events.ConnectorStoppedEvent;
import io.debezium.server.events.PollingStartedEvent;
import io.debezium.server.events.PollingStoppedEvent;
import io.debezium.server.events.TaskStartedEvent;
import io.debezium.server.events.TaskStoppedEvent;

/**
 * The liveness health check of the server, fed by the engine's callbacks: it reports DOWN once
 * the engine has completed with an error. Every callback is fired as a CDI event.
 */
@Liveness
@ApplicationScoped
public class ConnectorLifecycle implements HealthCheck, DebeziumEngine.ConnectorCallback, DebeziumEngine.CompletionCallback {

    private static final Logger LOGGER = Logger.getLogger(ConnectorLifecycle.class);

    /**
     * Starts true, so the check reports UP before and while the engine runs. handle can be called
     * from the startup path in DebeziumServer or by the engine, and call by whichever thread
     * serves the probe; volatile makes each write visible to the next read.
     */
    private volatile boolean live = true;

    /**
     * One Event handle per lifecycle stage; fire delivers the event synchronously to the observers
     * of that event type, and does nothing when there are none.
     */
    @Inject
    Event<ConnectorStartedEvent> connectorStartedEvent;

    @Inject
    Event<ConnectorStoppedEvent> connectorStoppedEvent;

    @Inject
    Event<TaskStartedEvent> taskStartedEvent;

    @Inject
    Event<TaskStoppedEvent> taskStoppedEvent;

    @Inject
    Event<PollingStartedEvent> pollingStartedEvent;

    @Inject
    Event<PollingStoppedEvent> pollingStoppedEvent;

    @Inject
    Event<ConnectorCompletedEvent> connectorCompletedEvent;

    @Override
    public void connectorStarted() {
        LOGGER.debug("Connector started");
        connectorStartedEvent.fire(new ConnectorStartedEvent());
    }

    @Override
    public void connectorStopped() {
        LOGGER.debug("Connector stopped");
        connectorStoppedEvent.fire(new ConnectorStoppedEvent());
    }

    @Override
    public void taskStarted() {
        LOGGER.debug("Task started");
        taskStartedEvent.fire(new TaskStartedEvent());
    }

    @Override
    public void taskStopped() {
        LOGGER.debug("Task stopped");
        taskStoppedEvent.fire(new TaskStoppedEvent());
    }

    @Override
    public void pollingStarted() {
        LOGGER.debug("Polling started");
        pollingStartedEvent.fire(new PollingStartedEvent());
    }

    @Override
    public void pollingStopped() {
        LOGGER.debug("Polling stopped");
        pollingStoppedEvent.fire(new PollingStoppedEvent());
    }

    @Override
    public void handle(boolean success, String message, Throwable error) {
        if (success) {
            LOGGER.infof("Connector completed: %s", message);
        }
        else {
            LOGGER.errorf(error, "Connector completed with an error: %s", message);
        }
        // Set after logging and before firing, so an observer of the completed event that probes
        // call already sees the new status; a later successful completion would set it back to
        // true.
        live = success;
        connectorCompletedEvent.fire(new ConnectorCompletedEvent(success, message, error));
    }

    @Override
    public HealthCheckResponse call() {
        LOGGER.tracef("Healthcheck called - live = '%s'", live);
        // status(true) gives UP and status(false) gives DOWN, always under the name debezium.
        return HealthCheckResponse.named("debezium").status(live).build();
    }
}
