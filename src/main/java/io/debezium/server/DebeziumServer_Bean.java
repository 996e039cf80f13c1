/*
 * Describes DebeziumServer to the ArC container: its types, its Singleton scope, its identity and
 * how to build it. create calls the no-argument constructor, then sets the beanManager and health
 * fields from their providers. Any injection failure is wrapped in an exception that names the
 * field. get goes through the active Singleton context, which calls create only when no instance
 * is stored yet, so every lookup gets the same server.
 */
package io.debezium.server;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.BeanManagerProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.Sets;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.spi.BeanManager;
import jakarta.inject.Singleton;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Supplier;

public class DebeziumServer_Bean implements InjectableBean<DebeziumServer>, Supplier<Object> {
    private final Set<Type> types;
    /**
     * A supplier rather than the provider itself, so the ConnectorLifecycle provider is fetched
     * only when an instance is actually built.
     */
    private final Supplier<InjectableReferenceProvider<ConnectorLifecycle>> healthProvider;
    private final InjectableReferenceProvider<BeanManager> beanManagerProvider = new BeanManagerProvider<>();

    public DebeziumServer_Bean(Supplier<InjectableReferenceProvider<ConnectorLifecycle>> healthProvider) {
        this.healthProvider = healthProvider;
        this.types = Sets.of(DebeziumServer.class, Object.class);
    }

    @Override
    public String getIdentifier() {
        // The fixed identifier by which equals and both DebeziumServer observers refer to this
        // bean.
        return "dUOr3DwB3rVFbEbcfNkCzQ2MjmU";
    }

    @Override
    public Object get() {
        return this;
    }

    private DebeziumServer doCreate(CreationalContext<DebeziumServer> creationalContext) {
        DebeziumServer instance = new DebeziumServer();
        try {
            // Each injected reference gets a child of the server's creational context, which ties
            // what is created for it to the server's context.
            CreationalContextImpl<BeanManager> ctx = CreationalContextImpl.child(beanManagerProvider, creationalContext);
            instance.beanManager = beanManagerProvider.get(ctx);
        } catch (RuntimeException re) {
            throw new RuntimeException("Error injecting jakarta.enterprise.inject.spi.BeanManager io.debezium.server.DebeziumServer.beanManager", re);
        }
        try {
            InjectableReferenceProvider<ConnectorLifecycle> injectableReferenceProvider = healthProvider.get();
            CreationalContextImpl<ConnectorLifecycle> ctx = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
            // This ConnectorLifecycle reference is what DebeziumServer uses both to report a
            // failed consumer and as the engine's two callbacks.
            instance.health = injectableReferenceProvider.get(ctx);
        } catch (RuntimeException re) {
            throw new RuntimeException("Error injecting io.debezium.server.ConnectorLifecycle io.debezium.server.DebeziumServer.health", re);
        }
        return instance;
    }

    @Override
    public DebeziumServer create(CreationalContext<DebeziumServer> creationalContext) {
        try {
            // Runtime exceptions pass through unchanged; checked ones are wrapped in
            // CreationException.
            return doCreate(creationalContext);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new CreationException(e);
        }
    }

    @Override
    public DebeziumServer get(CreationalContext<DebeziumServer> creationalContext) {
        CreationalContextImpl<DebeziumServer> ctx = new CreationalContextImpl<>(this);
        // Goes through the Singleton context instead of calling create, so the stored instance
        // comes back and create runs only the first time.
        return Arc.container().getActiveContext(Singleton.class).get(this, ctx);
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return Singleton.class;
    }

    @Override
    public Class<?> getBeanClass() {
        return DebeziumServer.class;
    }

    @Override
    public boolean equals(Object obj) {
        // Beans count as equal when they report the same identifier, so a different object
        // describing this bean compares equal.
        return this == obj || obj instanceof InjectableBean && "dUOr3DwB3rVFbEbcfNkCzQ2MjmU".equals(((InjectableBean<?>) obj).getIdentifier());
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, because equal beans share the identifier
        // and so share this value.
        return 1906214453;
    }

    public String toString() {
        return Beans.toString(this);
    }
}
