/*
 * Sits in front of the application-scoped ConnectorLifecycle, so injection points hold this proxy
 * rather than the instance itself. Every business method looks up the current instance in the
 * bean's active context and forwards the call with its arguments unchanged, so the instance is
 * created on first use and all callers share the one that context holds.
 */
package io.debezium.server;

// Generated client proxy of the application scoped io.debezium.server.ConnectorLifecycle bean

public class ConnectorLifecycle_ClientProxy extends io.debezium.server.ConnectorLifecycle
        implements io.quarkus.arc.ClientProxy {

    private final io.quarkus.arc.InjectableBean bean;
    private final io.quarkus.arc.InjectableContext context;

    public ConnectorLifecycle_ClientProxy(java.lang.String beanId) {
        this.bean = io.quarkus.arc.Arc.container().bean(beanId);
        // The context is resolved once, here, from the bean's scope, and reused by every later
        // call.
        this.context = io.quarkus.arc.Arc.container().getActiveContext(bean.getScope());
    }

    private io.debezium.server.ConnectorLifecycle arc$delegate() {
        // context.get returns the stored instance, or creates one with a new creational context if
        // none exists yet; each forwarded call repeats this lookup.
        return (io.debezium.server.ConnectorLifecycle) context.get(bean,
                new io.quarkus.arc.impl.CreationalContextImpl(bean));
    }

    public java.lang.Object arc_contextualInstance() {
        return arc$delegate();
    }

    public io.quarkus.arc.InjectableBean arc_bean() {
        return bean;
    }

    public void connectorStarted() {
        arc$delegate().connectorStarted();
    }

    public void connectorStopped() {
        arc$delegate().connectorStopped();
    }

    public void taskStarted() {
        arc$delegate().taskStarted();
    }

    public void taskStopped() {
        arc$delegate().taskStopped();
    }

    public void pollingStarted() {
        arc$delegate().pollingStarted();
    }

    public void pollingStopped() {
        arc$delegate().pollingStopped();
    }

    public void handle(boolean success, java.lang.String message, java.lang.Throwable error) {
        arc$delegate().handle(success, message, error);
    }

    public org.eclipse.microprofile.health.HealthCheckResponse call() {
        return arc$delegate().call();
    }
}
