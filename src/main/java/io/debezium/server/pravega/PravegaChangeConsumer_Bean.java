/*
 * Describes PravegaChangeConsumer to the ArC container and builds its instances. The constructor
 * resolves the bean's types and qualifiers and prepares one injection provider for each of three
 * fields. Creation fills those fields in a fixed order, then runs the base class init and the
 * consumer's constructor hook. get also ties each new instance to the caller's creational context,
 * and destroy runs the destructor before releasing that context. Bean identity rests on one fixed
 * identifier string, which equals compares.
 */
package io.debezium.server.pravega;

import io.debezium.server.BaseChangeConsumer;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.InstanceProvider;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Qualifiers;
import io.quarkus.arc.impl.Reflections;
import io.quarkus.arc.impl.Sets;
import io.quarkus.arc.impl.UncaughtExceptions;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.literal.InjectLiteral;
import jakarta.inject.Named_ArcAnnotationLiteral;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;
import org.jboss.logging.Logger;

/**
 * CLASS bean, identifier: TOZP8DCp1qpl1RkwkzgoRzdysWM
 */
public class PravegaChangeConsumer_Bean implements InjectableBean, Supplier {


    /**
     * Bean types the container matches injection points against: the parameterized
     * ChangeConsumer<ChangeEvent<Object, Object>>, the consumer class, BaseChangeConsumer and
     * Object.
     */
    private final Set<Type> types;
    private final Set<Annotation> qualifiers;
    /**
     * Each provider is wrapped in a FixedValueSupplier, so every create call reuses the same
     * provider object built once in the constructor.
     */
    private final Supplier<InjectableReferenceProvider<?>> txnProvider;
    private final Supplier<InjectableReferenceProvider<?>> controllerUriProvider;
    private final Supplier<InjectableReferenceProvider<?>> streamNameMapperProvider;

    /**
     * The two suppliers yield the config value providers for the controller URI and the
     * transaction flag. They are wrapped with injection point metadata below, so the value is
     * resolved against the right config key.
     */
    public PravegaChangeConsumer_Bean(Supplier controllerUriProvider, Supplier txnProvider) {
        super();
        try {
            // Classes are loaded through the context class loader with initialize set to false, so
            // resolving a type here does not run its static initializers.
            ClassLoader tccl = Thread.currentThread().getContextClassLoader();
            // customStreamNameMapper is an Instance<StreamNameMapper> lookup with the default
            // qualifiers, bound to the field declared in BaseChangeConsumer.
            this.streamNameMapperProvider = new FixedValueSupplier<InjectableReferenceProvider<?>>(
                    new InstanceProvider(new ParameterizedTypeImpl(Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader()), 
                        new Type[] {Class.forName("io.debezium.server.StreamNameMapper", false, Thread.currentThread().getContextClassLoader())}, null),
                    Qualifiers.IP_DEFAULT_QUALIFIERS, this, new HashSet<>(Arrays.asList(InjectLiteral.INSTANCE)), 
                        Reflections.findField(io.debezium.server.BaseChangeConsumer.class, "customStreamNameMapper"), -1, false));
            this.controllerUriProvider = new FixedValueSupplier<InjectableReferenceProvider<?>>(
                    new CurrentInjectionPointProvider<URI>(this, controllerUriProvider, URI.class, new HashSet<>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pravega.controller.uri", "tcp://localhost:9090"))), new HashSet<>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pravega.controller.uri", "tcp://localhost:9090"), InjectLiteral.INSTANCE)), 
                        Reflections.findField(io.debezium.server.pravega.PravegaChangeConsumer.class, "controllerUri"), -1, false));
            // The transaction flag follows the same pattern, and its key
            // debezium.sink.pravega.transaction defaults to "false".
            this.txnProvider = new FixedValueSupplier<InjectableReferenceProvider<?>>(
                    new CurrentInjectionPointProvider<Boolean>(this, txnProvider, boolean.class, new HashSet<>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pravega.transaction", "false"))), new HashSet<>(Arrays.asList(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pravega.transaction", "false"))), 
                        Reflections.findField(io.debezium.server.pravega.PravegaChangeConsumer.class, "txn"), -1, false));
            
            this.types = Sets.of(new ParameterizedTypeImpl(Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, tccl),
                    new Type[] { new ParameterizedTypeImpl(Class.forName("io.debezium.engine.ChangeEvent", false, tccl),
                            new Type[] { Object.class, Object.class }, null) }, null), Class.forName("io.debezium.server.pravega.PravegaChangeConsumer", false, tccl), Object.class, Class.forName("io.debezium.server.BaseChangeConsumer", false, tccl));
            // The name "pravega" here matches the one returned by getName.
            this.qualifiers = Sets.of(Default.Literal.INSTANCE, Any.Literal.INSTANCE, new Named_ArcAnnotationLiteral("pravega"));
        }
        catch (Throwable throwable) {
            // A ClassNotFoundException or any other failure escapes unchecked and unwrapped, so
            // bean registration fails with the original cause.
            throw rethrow(throwable);
        }
    }

    @Override
    public String getIdentifier() {
        // The same literal is compared in equals, so it must stay in step with it.
        return "TOZP8DCp1qpl1RkwkzgoRzdysWM";
    }

    @Override
    public Object get() {
        return this;
    }

    /**
     * Unwrapping makes the destructor run on the real instance rather than on a client proxy.
     * Releasing the context afterwards disposes of the dependents created for this instance, such
     * as the stream name mapper lookup.
     */
    private void doDestroy(PravegaChangeConsumer instance, CreationalContext ctx) {
        ClientProxy.unwrap(instance).destructor();
        ctx.release();
    }

    /**
     * Failures are logged rather than thrown, so one failing destruction does not interrupt
     * shutdown. The stack trace is logged only when debug is enabled; otherwise only the
     * throwable's text is appended.
     */
    public void destroy(PravegaChangeConsumer instance, CreationalContext ctx) {
        try {
            doDestroy(instance, ctx);
        } catch (Throwable t) {
            Logger logger = UncaughtExceptions.LOGGER;
            if (logger.isDebugEnabled()) {
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, io.debezium.server.pravega.PravegaChangeConsumer, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"pravega\")], target=io.debezium.server.pravega.PravegaChangeConsumer]", t);
            } else {
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, io.debezium.server.pravega.PravegaChangeConsumer, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"pravega\")], target=io.debezium.server.pravega.PravegaChangeConsumer]" + ": " + t);
            }
        }
    }

    @Override
    public void destroy(Object instance, CreationalContext ctx) {
        // The container passes an untyped instance, and the cast routes it to the typed overload.
        destroy((PravegaChangeConsumer) instance, ctx);
    }

    /**
     * Steps run in this order: the three fields are injected, then the base init runs, then the
     * consumer's constructor hook runs, so both hooks see every injected value.
     */
    private PravegaChangeConsumer doCreate(CreationalContext ctx) {
        try {
            PravegaChangeConsumer instance = new PravegaChangeConsumer();
            try {
                InjectableReferenceProvider reference = streamNameMapperProvider.get();
                // A child context per injected reference lets that reference's own dependents be
                // released together with this bean.
                CreationalContextImpl<?> child = CreationalContextImpl.child(reference, ctx);
                Object injectableReference = reference.get(child);
                // This field is set reflectively, unlike the two assignments below, because it is
                // declared in BaseChangeConsumer.
                Reflections.writeField(io.debezium.server.BaseChangeConsumer.class, "customStreamNameMapper", instance, injectableReference);
            }
            catch (RuntimeException e) {
                // The message names the full field signature, so a failure points to the exact
                // injection point.
                throw new RuntimeException("Error injecting " + "jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", e);
            }
            try {
                InjectableReferenceProvider reference = controllerUriProvider.get();
                CreationalContextImpl<?> child = CreationalContextImpl.child(reference, ctx);
                URI injectableReference = (URI) reference.get(child);
                instance.controllerUri = injectableReference;
            }
            catch (RuntimeException e) {
                throw new RuntimeException("Error injecting " + "java.net.URI io.debezium.server.pravega.PravegaChangeConsumer.controllerUri", e);
            }
            try {
                InjectableReferenceProvider reference = txnProvider.get();
                CreationalContextImpl<?> child = CreationalContextImpl.child(reference, ctx);
                Object injectableReference = reference.get(child);
                // The target field is a primitive boolean, so a null config value becomes false
                // instead of failing on unboxing.
                if (injectableReference == null) {
                    injectableReference = false;
                }
                instance.txn = (Boolean) injectableReference;
            }
            catch (RuntimeException e) {
                throw new RuntimeException("Error injecting " + "boolean io.debezium.server.pravega.PravegaChangeConsumer.txn", e);
            }
            // The superclass init is invoked reflectively with no arguments before the subclass
            // hook, following superclass-first ordering.
            Reflections.invokeMethod(io.debezium.server.BaseChangeConsumer.class, "init", new Class[] {}, instance, new Object[] {});
            instance.constructor();
            return instance;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Runtime exceptions pass through unchanged; checked ones are wrapped in CreationException.
     */
    @Override
    public PravegaChangeConsumer create(CreationalContext ctx) {
        try {
            try {
                return doCreate(ctx);
            }
            catch (Exception e) {
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new CreationException(e);
            }
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public PravegaChangeConsumer get(CreationalContext ctx) {
        // Registering the instance with the parent context means destroying the parent also
        // destroys this instance.
        PravegaChangeConsumer instance = create(ctx);
        CreationalContextImpl.addDependencyToParent(this, instance, ctx);
        return instance;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    @Override
    public Class<?> getBeanClass() {
        return PravegaChangeConsumer.class;
    }

    @Override
    public String getName() {
        return "pravega";
    }

    @Override
    public boolean isSuppressed() {
        return false;
    }

    /**
     * Any InjectableBean reporting the same identifier counts as equal, even when it is a
     * different object.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o != null) {
                if (o instanceof InjectableBean) {
                    return "TOZP8DCp1qpl1RkwkzgoRzdysWM".equals(((InjectableBean) o).getIdentifier());
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is a fixed value, so it does not depend on instance state.
        return -1174494910;
    }

    @Override
    public String toString() {
        // Beans.toString formats the description from the bean's own metadata.
        return Beans.toString(this);
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked at runtime. Because the method never returns
        // normally, callers can write throw rethrow(...) to end their control flow.
        throw (T) thrown;
    }
}
