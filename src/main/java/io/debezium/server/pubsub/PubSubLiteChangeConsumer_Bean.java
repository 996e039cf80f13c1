/*
 * Builds, wires and tears down PubSubLiteChangeConsumer instances for the ArC CDI container, where
 * the bean is registered under the name pubsublite. The constructor prepares one reference
 * provider per injection point. Two of them are Instance lookups, for the stream name mapper and
 * the publisher builder. The other three are configuration values whose suppliers the caller
 * passes in. create runs doCreate, which instantiates the consumer, fills each field from its
 * provider in turn, then calls BaseChangeConsumer.init and connect; destroy unwraps any client
 * proxy, closes the consumer and releases its creational context.
 */
package io.debezium.server.pubsub;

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

/**
 * Acts both as the bean descriptor and, through get(), as a Supplier that hands out itself, so the
 * same object can be passed wherever a supplier of this bean is expected.
 */
public class PubSubLiteChangeConsumer_Bean implements InjectableBean<PubSubLiteChangeConsumer>, Supplier<Object>
{

    private final Set<Type> types;

    private final Set<Annotation> qualifiers;

    /**
     * Each provider field is built once in the constructor and read in doCreate; the
     * FixedValueSupplier wrapper returns that same provider on every call.
     */
    private final Supplier<InjectableReferenceProvider<?>> streamNameMapperProvider;

    private final Supplier<InjectableReferenceProvider<?>> publisherBuilderProvider;

    private final Supplier<InjectableReferenceProvider<?>> nullKeyProvider;

    private final Supplier<InjectableReferenceProvider<?>> orderingEnabledProvider;

    private final Supplier<InjectableReferenceProvider<?>> waitMessageDeliveryTimeoutProvider;


    /**
     * The three arguments supply the value creators for nullKey, orderingEnabled and
     * waitMessageDeliveryTimeout; they are not called here but kept inside
     * CurrentInjectionPointProvider wrappers for later use.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public PubSubLiteChangeConsumer_Bean(
            Supplier nullKeyBeanCreatorSupplier,
            Supplier orderingEnabledBeanCreatorSupplier,
            Supplier waitMessageDeliveryTimeoutBeanCreatorSupplier)
    {
        try
        {
            // Types are loaded with initialize set to false through the thread context class
            // loader, so naming a type here does not run its static initialisers.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

            Set<Annotation> streamNameMapperAnnotations = new HashSet<>();
            // The injection point carries only @Inject, so the Instance lookup falls back to the
            // default qualifiers.
            streamNameMapperAnnotations.add(InjectLiteral.INSTANCE);
            // The field handle is looked up on BaseChangeConsumer because customStreamNameMapper
            // is declared there rather than on the subclass.
            this.streamNameMapperProvider = new FixedValueSupplier(
                    new InstanceProvider(new ParameterizedTypeImpl(Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader()), new Type[] { Class.forName("io.debezium.server.StreamNameMapper", false, Thread.currentThread().getContextClassLoader()) }, null),
                    Qualifiers.IP_DEFAULT_QUALIFIERS,
                    this, streamNameMapperAnnotations, Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper"), -1, false));

            Set<Annotation> publisherBuilderQualifiers = new HashSet<>();
            // The publisher builder lookup is narrowed by the CustomConsumerBuilder qualifier, so
            // only beans carrying it match; the annotation set also keeps @Inject to describe the
            // field as declared.
            publisherBuilderQualifiers.add(CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE);
            Set<Annotation> publisherBuilderAnnotations = new HashSet<>();
            publisherBuilderAnnotations.add(InjectLiteral.INSTANCE);
            publisherBuilderAnnotations.add(CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE);
            this.publisherBuilderProvider = new FixedValueSupplier(
                    new InstanceProvider(new ParameterizedTypeImpl(Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader()), new Type[] { Class.forName("io.debezium.server.pubsub.PubSubLiteChangeConsumer$PublisherBuilder", false, Thread.currentThread().getContextClassLoader()) }, null),
                    publisherBuilderQualifiers, this, publisherBuilderAnnotations, Reflections.findField(PubSubLiteChangeConsumer.class, "customPublisherBuilder"), -1, false));

            Set<Annotation> nullKeyQualifiers = new HashSet<>();
            // Records the config key and its declared default on the injection point; the actual
            // value is resolved by nullKeyBeanCreatorSupplier, not here.
            nullKeyQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsublite.null.key", "default"));
            Set<Annotation> nullKeyAnnotations = new HashSet<>();
            nullKeyAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsublite.null.key", "default"));
            nullKeyAnnotations.add(InjectLiteral.INSTANCE);
            this.nullKeyProvider = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this,
                        nullKeyBeanCreatorSupplier,
                        String.class,
                        nullKeyQualifiers, nullKeyAnnotations, Reflections.findField(PubSubLiteChangeConsumer.class, "nullKey"), -1, false));

            Set<Annotation> orderingEnabledQualifiers = new HashSet<>();
            // The declared default here is "true"; the fallback to false in doCreate only applies
            // when the provider returns null.
            orderingEnabledQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsublite.ordering.enabled", "true"));
            Set<Annotation> orderingEnabledAnnotations = new HashSet<>();
            orderingEnabledAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsublite.ordering.enabled", "true"));
            orderingEnabledAnnotations.add(InjectLiteral.INSTANCE);
            this.orderingEnabledProvider = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this,
                        orderingEnabledBeanCreatorSupplier,
                        boolean.class,
                        orderingEnabledQualifiers, orderingEnabledAnnotations, Reflections.findField(PubSubLiteChangeConsumer.class, "orderingEnabled"), -1, false));

            Set<Annotation> waitMessageDeliveryTimeoutQualifiers = new HashSet<>();
            // The key carries a .ms suffix with a default of 30000, and the target field is a
            // boxed Integer, so a null result can be stored as it is.
            waitMessageDeliveryTimeoutQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsublite.wait.message.delivery.timeout.ms", "30000"));
            Set<Annotation> waitMessageDeliveryTimeoutAnnotations = new HashSet<>();
            waitMessageDeliveryTimeoutAnnotations.add(InjectLiteral.INSTANCE);
            waitMessageDeliveryTimeoutAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsublite.wait.message.delivery.timeout.ms", "30000"));
            this.waitMessageDeliveryTimeoutProvider = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this,
                        waitMessageDeliveryTimeoutBeanCreatorSupplier,
                        Integer.class,
                        waitMessageDeliveryTimeoutQualifiers, waitMessageDeliveryTimeoutAnnotations, Reflections.findField(PubSubLiteChangeConsumer.class, "waitMessageDeliveryTimeout"), -1, false));

            // Bean types are the consumer class, BaseChangeConsumer, Object, and ChangeConsumer of
            // ChangeEvent<Object, Object>, so injection points of any of these types can resolve
            // to this bean.
            this.types = Sets.of(new ParameterizedTypeImpl(Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, classLoader), new Type[] { new ParameterizedTypeImpl(Class.forName("io.debezium.engine.ChangeEvent", false, classLoader), new java.lang.reflect.Type[] { Object.class, Object.class }, null) }, null), Object.class, Class.forName("io.debezium.server.pubsub.PubSubLiteChangeConsumer", false, classLoader), Class.forName("io.debezium.server.BaseChangeConsumer", false, classLoader));
            // @Named("pubsublite") matches what getName returns and lets the consumer be selected
            // by that name.
            this.qualifiers = Sets.of(Default.Literal.INSTANCE, Any.Literal.INSTANCE, new Named_ArcAnnotationLiteral("pubsublite"));
        }
        catch (Throwable e)
        {
            // Class lookup failures are checked exceptions; sneakyThrow passes them on unchanged,
            // without wrapping them or declaring them.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getIdentifier()
    {
        // equals compares beans by this string alone, so two beans are equal exactly when their
        // identifiers match.
        return "HJ7THoZCggGC_PnElWg2-qEmczU";
    }

    @Override
    public Object get()
    {
        // Returns the bean descriptor itself, not a consumer instance.
        return this;
    }

    private void doDestroy(PubSubLiteChangeConsumer instance, CreationalContext<PubSubLiteChangeConsumer> creationalContext)
    {
        // Unwraps a client proxy so that close reaches the underlying consumer. The context is
        // released only after close returns, so a throwing close leaves it unreleased and lands in
        // the catch in destroy.
        ClientProxy.unwrap(instance)
        .close();
        creationalContext.release();
    }

    public void destroy(PubSubLiteChangeConsumer instance, CreationalContext<PubSubLiteChangeConsumer> creationalContext)
    {
        try
        {
            this.doDestroy(instance, creationalContext);
        }
        catch (Throwable e)
        {
            // Failures are logged and never rethrown. With debug enabled the full stack trace is
            // logged; otherwise only the exception text is appended to the message.
            if (UncaughtExceptions.LOGGER.isDebugEnabled())
            {
                UncaughtExceptions.LOGGER.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.pubsub.PubSubLiteChangeConsumer, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"pubsublite\")], target=io.debezium.server.pubsub.PubSubLiteChangeConsumer]", e);
            }
            else
            {
                UncaughtExceptions.LOGGER.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.pubsub.PubSubLiteChangeConsumer, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"pubsublite\")], target=io.debezium.server.pubsub.PubSubLiteChangeConsumer]" + ": " + e);
            }
        }
    }

    @Override
    public Class<?> getBeanClass()
    {
        return PubSubLiteChangeConsumer.class;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private PubSubLiteChangeConsumer doCreate(CreationalContext<PubSubLiteChangeConsumer> creationalContext)
    {
        try
        {
            // Field injection follows plain construction through the no-argument constructor.
            PubSubLiteChangeConsumer instance = new PubSubLiteChangeConsumer();

            try
            {
                InjectableReferenceProvider provider = this.streamNameMapperProvider.get();
                // Each lookup gets a child creational context, so any dependent objects it creates
                // are tied to this consumer's context and released with it.
                CreationalContextImpl<?> ctx = CreationalContextImpl.child(provider, creationalContext);
                Object injectedReference = provider.get(ctx);
                // Written by reflection because the field lives on BaseChangeConsumer; the
                // subclass fields further down are assigned directly.
                Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", instance, injectedReference);
            }
            catch (RuntimeException e)
            {
                // Runtime failures are rethrown with the field's full signature, so the failing
                // injection point is named in the error.
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", e);
            }

            try
            {
                InjectableReferenceProvider provider = this.publisherBuilderProvider.get();
                CreationalContextImpl<?> ctx = CreationalContextImpl.child(provider, creationalContext);
                Object injectedReference = provider.get(ctx);
                // The Instance handle itself is stored, not a resolved builder; looking up an
                // actual PublisherBuilder is left to the consumer.
                instance.customPublisherBuilder = (Instance) injectedReference;
            }
            catch (RuntimeException e)
            {
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.pubsub.PubSubLiteChangeConsumer$PublisherBuilder> io.debezium.server.pubsub.PubSubLiteChangeConsumer.customPublisherBuilder", e);
            }

            try
            {
                InjectableReferenceProvider provider = this.nullKeyProvider.get();
                CreationalContextImpl<?> ctx = CreationalContextImpl.child(provider, creationalContext);
                Object injectedReference = provider.get(ctx);
                // A null result is stored as null; no default is substituted at this step.
                instance.nullKey = (String) injectedReference;
            }
            catch (RuntimeException e)
            {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pubsub.PubSubLiteChangeConsumer.nullKey", e);
            }

            try
            {
                InjectableReferenceProvider provider = this.orderingEnabledProvider.get();
                CreationalContextImpl<?> ctx = CreationalContextImpl.child(provider, creationalContext);
                Object injectedReference = provider.get(ctx);
                // since the delegate type for the field is primitive, we need to check for potential null value
                if(injectedReference == null) {
                    // For example, an unresolved value leaves orderingEnabled false instead of
                    // throwing NullPointerException while unboxing.
                    injectedReference = false;
                }
                instance.orderingEnabled = (boolean) injectedReference;
            }
            catch (RuntimeException e)
            {
                throw new RuntimeException("Error injecting boolean io.debezium.server.pubsub.PubSubLiteChangeConsumer.orderingEnabled", e);
            }

            try
            {
                InjectableReferenceProvider provider = this.waitMessageDeliveryTimeoutProvider.get();
                CreationalContextImpl<?> ctx = CreationalContextImpl.child(provider, creationalContext);
                Object injectedReference = provider.get(ctx);
                // Cast only; null passes through because the field is a boxed Integer.
                instance.waitMessageDeliveryTimeout = (Integer) injectedReference;
            }
            catch (RuntimeException e)
            {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pubsub.PubSubLiteChangeConsumer.waitMessageDeliveryTimeout", e);
            }
            
            // init runs only after all five fields are set, and connect runs after init, so both
            // see the injected mapper, builder and config values. init is invoked by reflection on
            // BaseChangeConsumer with no arguments.
            Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class[] {  }, instance, new Object[] {  });
            instance.connect();

            return instance;
        }
        catch (Throwable e)
        {
            // Checked exceptions from reflection or connect escape here unchanged, and create
            // decides how to surface them.
            throw sneakyThrow(e);
        }
    }

    @Override
    public PubSubLiteChangeConsumer create(CreationalContext<PubSubLiteChangeConsumer> creationalContext)
    {
        try
        {
            return this.doCreate(creationalContext);
        }
        catch (Exception e)
        {
            // A RuntimeException passes through as it is, and any other Exception, such as a
            // checked one rethrown by sneakyThrow, is wrapped in CreationException. An Error is
            // not caught here and propagates directly.
            if (e instanceof RuntimeException)
            {
                throw e;
            }
            throw new CreationException(e);
        }
    }

    @Override
    public PubSubLiteChangeConsumer get(CreationalContext<PubSubLiteChangeConsumer> creationalContext)
    {
        PubSubLiteChangeConsumer instance = this.create(creationalContext);
        // Registers the new instance with the parent context, so destroying that context also
        // destroys this consumer.
        CreationalContextImpl.addDependencyToParent(this, instance, creationalContext);
        return instance;
    }

    public java.util.Set<Type> getTypes() {
        return types;
    }

    public java.util.Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    public java.lang.String getName() {
        return "pubsublite";
    }

    /**
     * The bean is never suppressed, so it always takes part in resolution.
     */
    public boolean isSuppressed() {
        return false;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Any InjectableBean is accepted, not only this class, and the two are compared by
        // identifier.
        if (obj instanceof InjectableBean)
        {
            return getIdentifier().equals(((InjectableBean<?>) obj).getIdentifier());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // The value is fixed and does not depend on object state, so it never changes over the
        // bean's lifetime.
        return -1857745111;
    }

    @Override
    public String toString()
    {
        // Formatting is delegated to Beans.toString.
        return Beans.toString(this);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), even though the
        // method never actually returns.
        throw (T) thrown;
    }
}
