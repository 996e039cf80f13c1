/*
 * Lets the container call DebeziumServer.stop when a ShutdownEvent is fired. notify resolves the
 * server through the same declaring bean as the start observer, so the Singleton context returns
 * the instance whose engine and consumer start set. If start had not run, the lookup would yield a
 * server with nothing to close.
 */
package io.debezium.server;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableObserverMethod;
import io.quarkus.runtime.ShutdownEvent;

import jakarta.enterprise.inject.spi.EventContext;

import java.lang.reflect.Type;

/**
 * Generated observer of {@code void DebeziumServer.stop(@Observes ShutdownEvent)}.
 */
public class DebeziumServer_Observer_stop implements InjectableObserverMethod<ShutdownEvent> {
    private final InjectableBean<DebeziumServer> declaringBean;

    public DebeziumServer_Observer_stop(InjectableBean<DebeziumServer> declaringBean) {
        this.declaringBean = declaringBean;
    }

    @Override
    public Class<?> getBeanClass() {
        return DebeziumServer.class;
    }

    @Override
    public String getDeclaringBeanIdentifier() {
        return declaringBean.getIdentifier();
    }

    @Override
    public Type getObservedType() {
        return ShutdownEvent.class;
    }

    @Override
    public void notify(EventContext<ShutdownEvent> eventContext) {
        // Resolving the same Singleton here is what lets stop find the fields that start filled
        // in.
        Arc.container().instance(declaringBean).get().stop(eventContext.getEvent());
    }
}
