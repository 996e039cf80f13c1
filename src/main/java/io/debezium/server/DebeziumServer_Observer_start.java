/*
 * Lets the container call DebeziumServer.start when a StartupEvent is fired. The container matches
 * on the observed type. notify resolves the server through the declaring bean, which creates it on
 * first use, and passes the event in, so start fills the instance that the stop observer later
 * reaches.
 */
package io.debezium.server;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableObserverMethod;
import io.quarkus.runtime.StartupEvent;

import jakarta.enterprise.inject.spi.EventContext;

import java.lang.reflect.Type;

/**
 * Generated observer of {@code void DebeziumServer.start(@Observes StartupEvent)}.
 */
public class DebeziumServer_Observer_start implements InjectableObserverMethod<StartupEvent> {
    private final InjectableBean<DebeziumServer> declaringBean;

    public DebeziumServer_Observer_start(InjectableBean<DebeziumServer> declaringBean) {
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
        return StartupEvent.class;
    }

    @Override
    public void notify(EventContext<StartupEvent> eventContext) {
        // instance(declaringBean).get() goes through the bean's Singleton context, not a new
        // object each time.
        Arc.container().instance(declaringBean).get().start(eventContext.getEvent());
    }
}
