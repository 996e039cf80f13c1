/*
 * Describes SignalResource to the Arc container as a singleton bean with two injected fields. The
 * constructor loads the bean's types and wraps the config dependency in an injection-point-aware
 * provider. Then create builds a new SignalResource and fills its config and server fields from
 * the two providers. get asks the active Singleton context for the shared instance, which calls
 * create when none exists yet. The constructor must finish before create runs, since create reads
 * the provider fields it sets.
 */
package io.debezium.server.rest.signal;

import io.debezium.server.DebeziumServer;
import io.debezium.server.DebeziumServerConfig;
import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.Qualifiers;
import io.quarkus.arc.impl.Reflections;
import io.quarkus.arc.impl.Sets;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.literal.InjectLiteral;
import jakarta.inject.Singleton;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

public class SignalResource_Bean implements InjectableBean<SignalResource>, Supplier<Object> {
    private final Set<Type> types;
    private final Supplier<InjectableReferenceProvider<DebeziumServer>> serverProvider;
    private final Supplier<InjectableReferenceProvider<DebeziumServerConfig>> configProvider;

    public SignalResource_Bean(Supplier<InjectableReferenceProvider<DebeziumServerConfig>> configDelegateSupplier, Supplier<InjectableReferenceProvider<DebeziumServer>> serverProvider) {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();

            Set<Annotation> iPointQualifiers = Qualifiers.IP_DEFAULT_QUALIFIERS;
            Set<Annotation> injectQualifiers = new HashSet<>();
            injectQualifiers.add(InjectLiteral.INSTANCE);
            Field injectField = Reflections.findField(SignalResource.class, "config");
            // Passing false loads the class through the context class loader without running its
            // static initializers; if the class is absent, the ClassNotFoundException is handled
            // below.
            Type configType = Class.forName("io.debezium.server.DebeziumServerConfig",
                    false, cl);
            // The field and the -1 position mark this as a field injection point, so the config
            // bean can learn it is being injected into SignalResource.config.
            CurrentInjectionPointProvider<DebeziumServerConfig> currentInjectionPointProvider = new CurrentInjectionPointProvider<>(
                    this,
                    configDelegateSupplier,
                    configType,
                    iPointQualifiers,
                    injectQualifiers,
                    injectField,
                    -1,
                    false);
            // The same provider object is returned on every call, so each created instance uses
            // one shared injection-point provider for config.
            this.configProvider = new FixedValueSupplier<>(currentInjectionPointProvider);

            this.serverProvider = serverProvider;
            // Only SignalResource and Object are exposed as bean types; a lookup by any other type
            // will not match this bean.
            this.types = Sets.of(Class.forName("io.debezium.server.rest.signal.SignalResource",
                    false, cl), Object.class);
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown as is, not wrapped, even though the constructor
            // declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getIdentifier() {
        return "aYWJvnxZVfgo_OubY2RY4jp9skI";
    }

    @Override
    public Object get() {
        return this;
    }

    /**
     * Config is injected before server; a RuntimeException from either lookup is wrapped in one
     * that names the field, so the first failure stops creation and the second field is never set.
     */
    private SignalResource doCreate(CreationalContext<SignalResource> creationalContext) {
        SignalResource instance = new SignalResource();
        try {
            InjectableReferenceProvider injectableReferenceProvider = configProvider.get();
            // A child creational context links any dependent objects made for this field to the
            // parent context, so they are released with the SignalResource.
            CreationalContextImpl<SignalResource> ctx = CreationalContextImpl.child((InjectableReferenceProvider<SignalResource>) injectableReferenceProvider, creationalContext);
            instance.config = (DebeziumServerConfig) injectableReferenceProvider.get(ctx);
        } catch (RuntimeException re) {
            throw new RuntimeException("Error injecting io.debezium.server.DebeziumServerConfig io.debezium.server.rest.signal.SignalResource.config", re);
        }
        try {
            InjectableReferenceProvider injectableReferenceProvider = serverProvider.get();
            CreationalContextImpl<SignalResource> ctx = CreationalContextImpl.child((InjectableReferenceProvider<SignalResource>) injectableReferenceProvider, creationalContext);
            instance.server = (DebeziumServer) injectableReferenceProvider.get(ctx);
        } catch (RuntimeException re) {
            throw new RuntimeException("Error injecting io.debezium.server.DebeziumServer io.debezium.server.rest.signal.SignalResource.server", re);
        }

        return instance;
    }

    @Override
    public SignalResource create(CreationalContext<SignalResource> creationalContext) {
        try {
            return doCreate(creationalContext);
        } catch (Exception e) {
            // RuntimeExceptions pass through unchanged; any other exception is wrapped in
            // CreationException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new CreationException(e);
        }
    }

    @Override
    public SignalResource get(CreationalContext<SignalResource> creationalContext) {
        CreationalContextImpl<SignalResource> ctx = new CreationalContextImpl<>(this);
        // A fresh creational context bound to this bean is used, not the one passed in; the
        // Singleton context returns the existing instance or calls create to make one.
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
        return SignalResource.class;
    }

    @Override
    public boolean isSuppressed() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on the identifier string, so any InjectableBean reporting the same
        // identifier is treated as this bean.
        return this == obj || obj != null && obj instanceof InjectableBean && "aYWJvnxZVfgo_OubY2RY4jp9skI".equals(((InjectableBean<?>) obj).getIdentifier());
    }

    @Override
    public int hashCode() {
        // A fixed hash keeps hashCode consistent with equals, which ignores instance identity.
        return -1296208328;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown unchanged; the return
        // type lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
