/*
 * Registers MilvusChangeConsumer with the Quarkus ArC container as a bean named "milvus" and
 * builds, injects, starts and disposes its instances. The constructor fixes the bean types and
 * qualifiers and prepares one injection provider per field: two Instance lookups are built here,
 * and three configuration values come from suppliers the caller passes in. Each create makes a new
 * consumer, fills its five fields in a set order, then calls BaseChangeConsumer.init and connect.
 * destroy closes the instance and releases its creational context. Bean equality depends only on
 * the identifier string.
 */
package io.debezium.server.milvus;

import io.debezium.server.BaseChangeConsumer;
import io.debezium.server.CustomConsumerBuilder_ArcAnnotationLiteral;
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
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.literal.InjectLiteral;
import jakarta.inject.Named_ArcAnnotationLiteral;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;
import org.jboss.logging.Logger;

/**
 * Acts both as the bean description and as a Supplier of itself, so the container can obtain this
 * bean object through get().
 */
public class MilvusChangeConsumer_Bean implements InjectableBean, Supplier
{

    /**
     * Types this bean can be injected as: the parameterized ChangeConsumer<ChangeEvent<Object,
     * Object>>, Object, the consumer class and its base class.
     */
    private final Set<Type> types;

    private final Set<Annotation> qualifiers;

    /**
     * Each supplier below is a FixedValueSupplier built once in the constructor, so every create
     * receives the same provider and asks it for a fresh value.
     */
    private final Supplier uriSupplier;

    private final Supplier unwindJsonSupplier;

    private final Supplier customStreamNameMapperSupplier;

    private final Supplier customClientSupplier;

    private final Supplier databaseNameSupplier;

    /**
     * Only the three configuration-backed fields take outside suppliers; the two Instance fields
     * get providers built entirely inside this constructor.
     */
    public MilvusChangeConsumer_Bean(Supplier databaseNameSupplier, Supplier unwindJsonSupplier, Supplier uriSupplier)
    {
        try {
            // Passing false to Class.forName loads each type for the type set without running its
            // static initializers.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            this.types = Sets.of(new ParameterizedTypeImpl(Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, classLoader), new Type[] {
                new ParameterizedTypeImpl(Class.forName("io.debezium.engine.ChangeEvent", false, classLoader), new Type[] {
                    Object.class,
                    Object.class
                }, null)
            }, null), Object.class, Class.forName("io.debezium.server.milvus.MilvusChangeConsumer", false, classLoader), Class.forName("io.debezium.server.BaseChangeConsumer", false, classLoader));
            this.qualifiers = Sets.of(Default.Literal.INSTANCE, Any.Literal.INSTANCE, new Named_ArcAnnotationLiteral("milvus"));

            // Instance<StreamNameMapper> uses the default injection-point qualifiers, and its
            // field is looked up on BaseChangeConsumer, where it is declared.
            Set<Annotation> streamNameMapperAnnotations = new HashSet<>();
            streamNameMapperAnnotations.add(InjectLiteral.INSTANCE);
            this.customStreamNameMapperSupplier = new FixedValueSupplier(new InstanceProvider(new ParameterizedTypeImpl(Class.forName("jakarta.enterprise.inject.Instance", false, classLoader), new Type[] {
            Class.forName("io.debezium.server.StreamNameMapper", false, classLoader)
            }, null), Qualifiers.IP_DEFAULT_QUALIFIERS, this, streamNameMapperAnnotations, Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper"), -1, false));

            // The CustomConsumerBuilder qualifier narrows the lookup to MilvusClientV2 beans that
            // carry it; the annotation set repeats it and adds @Inject to describe the injection
            // point.
            Set<Annotation> customClientQualifiers = new HashSet<>();
            customClientQualifiers.add(CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE);
            Set<Annotation> customClientAnnotations = new HashSet<>();
            customClientAnnotations.add(CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE);
            customClientAnnotations.add(InjectLiteral.INSTANCE);
            this.customClientSupplier = new FixedValueSupplier(new InstanceProvider(new ParameterizedTypeImpl(Class.forName("jakarta.enterprise.inject.Instance", false, classLoader), new Type[] {
            Class.forName("io.milvus.v2.client.MilvusClientV2", false, classLoader)
            }, null), customClientQualifiers, this, customClientAnnotations, Reflections.findField(MilvusChangeConsumer.class, "customClient"), -1, false));

            // Key debug.sink.milvus.database falls back to "default"; the literal appears in both
            // the qualifier and the annotation set because the provider reports both for this
            // injection point.
            Set<Annotation> databaseNameQualifiers = new HashSet<>();
            databaseNameQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.milvus.database", "default"));
            Set<Annotation> databaseNameAnnotations = new HashSet<>();
            databaseNameAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.milvus.database", "default"));
            databaseNameAnnotations.add(InjectLiteral.INSTANCE);
            // The caller's supplier yields the value; CurrentInjectionPointProvider wraps it with
            // this field's metadata so the config lookup sees which injection point it serves.
            this.databaseNameSupplier = new FixedValueSupplier(new CurrentInjectionPointProvider(this, databaseNameSupplier, String.class, databaseNameQualifiers, databaseNameAnnotations, Reflections.findField(MilvusChangeConsumer.class, "databaseName"), -1, false));

            Set<Annotation> unwindJsonQualifiers = new HashSet<>();
            unwindJsonQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.milvus.unwind.json", "false"));
            Set<Annotation> unwindJsonAnnotations = new HashSet<>();
            unwindJsonAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.milvus.unwind.json", "false"));
            unwindJsonAnnotations.add(InjectLiteral.INSTANCE);
            // Declared as primitive boolean, which explains the null fallback applied during
            // creation.
            this.unwindJsonSupplier = new FixedValueSupplier(new CurrentInjectionPointProvider(this, unwindJsonSupplier, boolean.class, unwindJsonQualifiers, unwindJsonAnnotations, Reflections.findField(MilvusChangeConsumer.class, "unwindJson"), -1, false));

            Set<Annotation> uriQualifiers = new HashSet<>();
            uriQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.milvus.uri", "http://localhost:19530"));
            Set<Annotation> uriAnnotations = new HashSet<>();
            uriAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.milvus.uri", "http://localhost:19530"));
            uriAnnotations.add(InjectLiteral.INSTANCE);
            this.uriSupplier = new FixedValueSupplier(new CurrentInjectionPointProvider(this, uriSupplier, String.class, uriQualifiers, uriAnnotations, Reflections.findField(MilvusChangeConsumer.class, "uri"), -1, false));
        } catch (Throwable thrown) {
            // Any failure while loading classes or finding fields escapes unwrapped, including
            // checked exceptions, through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * equals compares only this value, so it alone decides bean identity.
     */
    public String getIdentifier() {
        return "r2JJb7bUQWQBzXNrWktEH00akKc";
    }

    public Object get() {
        return this;
    }

    /**
     * The instance may be a client proxy; unwrapping makes close act on the real consumer, and
     * release then disposes the dependents recorded during creation.
     */
    private void doDestroy(MilvusChangeConsumer instance, CreationalContext<MilvusChangeConsumer> ctx) {
        ClientProxy.unwrap(instance).close();
        ctx.release();
    }

    /**
     * Exceptions from closing are logged, not propagated, so container shutdown continues.
     */
    public void destroy(MilvusChangeConsumer instance, CreationalContext<MilvusChangeConsumer> ctx) {
        try {
            doDestroy(instance, ctx);
        } catch (Throwable e) {
            Logger logger = UncaughtExceptions.LOGGER;
            if (logger.isDebugEnabled()) {
                // With debug logging on, the throwable is passed so its stack trace is logged;
                // otherwise only its toString is appended to the message.
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.milvus.MilvusChangeConsumer, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"milvus\")], target=io.debezium.server.milvus.MilvusChangeConsumer]", e);
            } else {
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.milvus.MilvusChangeConsumer, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"milvus\")], target=io.debezium.server.milvus.MilvusChangeConsumer]" + ": " + e);
            }

        }

    }

    @Override
    public void destroy(Object instance, CreationalContext creationalContext)
    {
        // Container-facing entry point; the cast assumes the container only passes objects this
        // bean created.
        destroy((MilvusChangeConsumer) instance, creationalContext);
    }

    private MilvusChangeConsumer doCreate(CreationalContext creationalContext) {
        // Every create makes a new consumer, so each lookup through get(CreationalContext) yields
        // a separate instance.
        MilvusChangeConsumer instance = new MilvusChangeConsumer();

        try {
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.customStreamNameMapperSupplier.get();
                // A child context ties the values this provider creates to the consumer's context,
                // so ctx.release in doDestroy also disposes them.
                Object injectedValue = provider.get(CreationalContextImpl.child(provider, creationalContext));
                // Written reflectively because the field is declared on BaseChangeConsumer rather
                // than assigned directly like the fields below.
                Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", instance, injectedValue);

            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.customClientSupplier.get();
                Object injectedValue = provider.get(CreationalContextImpl.child(provider, creationalContext));
                // The Instance is stored rather than resolved here, so the consumer decides later
                // whether a qualified client exists.
                instance.customClient = (Instance) injectedValue;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.milvus.v2.client.MilvusClientV2> io.debezium.server.milvus.MilvusChangeConsumer.customClient", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.databaseNameSupplier.get();
                Object injectedValue = provider.get(CreationalContextImpl.child(provider, creationalContext));
                instance.databaseName = (String) injectedValue;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.milvus.MilvusChangeConsumer.databaseName", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.unwindJsonSupplier.get();
                Object injectedValue = provider.get(CreationalContextImpl.child(provider, creationalContext));
                // A missing value falls back to the primitive default
                if (injectedValue == null) {
                    injectedValue = false;
                }
                // Example: an absent value becomes false, so the cast yields false rather than
                // throwing NullPointerException on unboxing.
                instance.unwindJson = (Boolean) injectedValue;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting boolean io.debezium.server.milvus.MilvusChangeConsumer.unwindJson", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.uriSupplier.get();
                Object injectedValue = provider.get(CreationalContextImpl.child(provider, creationalContext));
                instance.uri = (String) injectedValue;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.milvus.MilvusChangeConsumer.uri", e);
            }

            // init and connect run only after all five fields are set, so both see the injected
            // configuration and lookups; a failure in either aborts creation.
            Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class[0], instance, new Object[0]);
            instance.connect();
        } catch (Throwable thrown) {
            // Injection errors already carry the field name in their wrapping RuntimeException;
            // rethrow passes them and any checked exception out unchanged.
            throw rethrow(thrown);
        }

        return instance;
    }

    @Override
    public MilvusChangeConsumer create(CreationalContext creationalContext)
    {
        try {
            return doCreate(creationalContext);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }

            throw new CreationException(e);
        }
    }

    public MilvusChangeConsumer get(CreationalContext creationalContext) {
        MilvusChangeConsumer instance = this.create(creationalContext);
        // Registering the new instance with the parent context lets it be destroyed when the
        // parent is released.
        CreationalContextImpl.addDependencyToParent(this, instance, creationalContext);
        return instance;
    }

    public Set<Type> getTypes() {
        return this.types;
    }

    public Set<Annotation> getQualifiers() {
        return this.qualifiers;
    }

    public Class<MilvusChangeConsumer> getBeanClass() {
        return MilvusChangeConsumer.class;
    }

    public String getName() {
        return "milvus";
    }

    public boolean isSuppressed() {
        return false;
    }

    /**
     * Any InjectableBean with the same identifier counts as equal, even if it is a different
     * object or class.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && o instanceof InjectableBean) {
            InjectableBean that = (InjectableBean)o;
            return "r2JJb7bUQWQBzXNrWktEH00akKc".equals(that.getIdentifier());
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Constant, so it stays consistent with equals, which groups every bean sharing this
        // identifier.
        return 809354724;
    }

    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
