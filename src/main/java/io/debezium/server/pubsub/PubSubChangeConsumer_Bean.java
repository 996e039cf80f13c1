/*
 * Builds, configures and tears down the Pub/Sub change consumer for the Quarkus ArC container. The
 * constructor turns each injection point into a provider held in a fixed supplier: one for every
 * configuration property, each with its key and default, and two for Instance lookups. A call to
 * get or create reaches doCreate, which instantiates PubSubChangeConsumer, fills each field from
 * its provider, calls BaseChangeConsumer.init and then connect. destroy closes the instance and
 * releases its creational context. The bean's types, qualifiers, name "pubsub" and identifier let
 * the container match it to lookups and compare it with other beans.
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

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;
import org.jboss.logging.Logger;

public class PubSubChangeConsumer_Bean implements InjectableBean, Supplier {
    /**
     * Qualifier set built once in the constructor from Default, Any and Named("pubsub"), and
     * returned unchanged by getQualifiers.
     */
    private final Set qualifiers;
    /**
     * Yields the Instance provider for the customStreamNameMapper field declared in
     * BaseChangeConsumer, not in the consumer class itself.
     */
    private final Supplier customStreamNameMapperProviderSupplier;
    /**
     * Each of these config suppliers holds a CurrentInjectionPointProvider built in the
     * constructor around the raw supplier passed in under the same name; doCreate calls get on it
     * once per field.
     */
    private final Supplier maxBufferBytesProviderSupplier;
    private final Supplier waitMessageDeliveryTimeoutProviderSupplier;
    private final Supplier maxRequestTimeoutMsProviderSupplier;
    private final Supplier maxOutstandingRequestBytesProviderSupplier;
    private final Supplier maxDelayThresholdMsProviderSupplier;
    private final Supplier retryDelayMultiplierProviderSupplier;
    private final Supplier maxRetryDelayProviderSupplier;
    /**
     * Wraps the provider for an Optional<String> field, which stays empty when the property has no
     * value.
     */
    private final Supplier addressProviderSupplier;
    private final Supplier maxOutstandingMessagesProviderSupplier;
    private final Supplier maxTotalTimeoutMsProviderSupplier;
    private final Supplier orderingKeyProviderSupplier;
    private final Supplier regionProviderSupplier;
    private final Supplier nullKeyProviderSupplier;
    private final Supplier maxBufferSizeProviderSupplier;
    private final Supplier flowControlEnabledProviderSupplier;
    /**
     * Yields the Instance provider for the custom publisher builder lookup, qualified with
     * CustomConsumerBuilder instead of a config key.
     */
    private final Supplier customPublisherBuilderProviderSupplier;
    private final Supplier initialRetryDelayProviderSupplier;
    private final Supplier initialRpcTimeoutProviderSupplier;
    private final Supplier compressionBytesThresholdProviderSupplier;
    private final Supplier concurrencyThreadsProviderSupplier;
    private final Supplier orderingEnabledProviderSupplier;
    private final Supplier channelShutdownTimeoutProviderSupplier;
    private final Supplier rpcTimeoutMultiplierProviderSupplier;
    /**
     * Bean types built in the constructor: the consumer class,
     * DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>>, Object and BaseChangeConsumer.
     */
    private final Set types;

    /**
     * Closes the consumer before releasing the context, so the consumer shuts down while the
     * dependents it was injected with are still usable; release then destroys the objects created
     * through the child contexts in doCreate.
     */
    private void doDestroy(PubSubChangeConsumer instance, CreationalContext ctx) {
        // Unwraps the reference in case a client proxy was passed in, so close runs on the
        // underlying consumer.
        ClientProxy.unwrap(instance).close();
        ctx.release();
    }

    /**
     * Catches every Throwable so that a failing close or release is only logged and never escapes
     * into the container's destruction sequence.
     */
    public void destroy(PubSubChangeConsumer instance, CreationalContext ctx) {
        try {
            doDestroy(instance, ctx);
        } catch (Throwable throwable) {
            Logger logger = UncaughtExceptions.LOGGER;
            // With debug logging on, the throwable goes to the logger and its stack trace is kept;
            // otherwise only the message plus the throwable's toString is logged, on one line.
            if (logger.isDebugEnabled()) {
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.server.pubsub.PubSubChangeConsumer, io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"pubsub\")], target=io.debezium.server.pubsub.PubSubChangeConsumer]", throwable);
            } else {
                StringBuilder errorMessage = new StringBuilder();
                errorMessage.append("Error occurred while destroying instance of CLASS bean [types=[io.debezium.server.pubsub.PubSubChangeConsumer, io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"pubsub\")], target=io.debezium.server.pubsub.PubSubChangeConsumer]");
                errorMessage.append(": ");
                errorMessage.append(throwable);
                logger.error(errorMessage.toString());
            }
        }
    }

    /**
     * Untyped entry point from InjectableBean; the cast runs outside the try in the typed
     * overload, so a non-consumer argument fails with ClassCastException instead of being logged.
     */
    public void destroy(Object instance, CreationalContext ctx) {
        destroy((PubSubChangeConsumer)instance, ctx);
    }

    /**
     * Injection runs in a fixed order: the inherited customStreamNameMapper first, then the
     * consumer's own fields alphabetically, then init, then connect. Each provider receives a
     * child of ctx, so dependent objects it creates are tied to this bean's context and released
     * with it.
     */
    private PubSubChangeConsumer doCreate(CreationalContext ctx) {
        PubSubChangeConsumer instance;
        try {
            instance = new PubSubChangeConsumer();

            try {
                // The inherited field is written through Reflections.writeField, while the
                // consumer's own fields below are assigned directly.
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.customStreamNameMapperProviderSupplier.get();
                Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", instance, provider.get(CreationalContextImpl.child(provider, ctx)));
            } catch (RuntimeException e) {
                // Every injection step wraps its failure with the full field signature, so a bad
                // config value points to the exact field; the catch in doCreate lets these
                // RuntimeExceptions pass unchanged.
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.addressProviderSupplier.get();
                // The provider supplies an Optional; when debezium.sink.pubsub.address is unset
                // the config layer gives an empty Optional, not null.
                instance.address = (Optional)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.pubsub.PubSubChangeConsumer.address", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.channelShutdownTimeoutProviderSupplier.get();
                // Boxed Integer field: whatever the provider returns, including null, is stored
                // without a fallback.
                instance.channelShutdownTimeout = (Integer)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pubsub.PubSubChangeConsumer.channelShutdownTimeout", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.compressionBytesThresholdProviderSupplier.get();
                // Kept as Object so the null check can run before the cast; unboxing a null Long
                // into the primitive field would throw NullPointerException.
                Object compressionBytesThresholdValue = provider.get(CreationalContextImpl.child(provider, ctx));
                // Primitive field: a missing value falls back to the type's default
                if (compressionBytesThresholdValue == null) {
                    compressionBytesThresholdValue = 0L;
                }
                // The Long cast is auto-unboxed into the long field; a provider value of another
                // type fails here with ClassCastException, wrapped below.
                instance.compressionBytesThreshold = (Long)compressionBytesThresholdValue;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting long io.debezium.server.pubsub.PubSubChangeConsumer.compressionBytesThreshold", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.concurrencyThreadsProviderSupplier.get();
                Object concurrencyThreadsValue = provider.get(CreationalContextImpl.child(provider, ctx));
                // Same null guard as the long field above, applied to the int field
                // concurrencyThreads.
                if (concurrencyThreadsValue == null) {
                    // The literal is autoboxed to Integer, so the cast on the next line succeeds
                    // in both branches.
                    concurrencyThreadsValue = 0;
                }
                instance.concurrencyThreads = (Integer)concurrencyThreadsValue;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.pubsub.PubSubChangeConsumer.concurrencyThreads", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.customPublisherBuilderProviderSupplier.get();
                // Stores a lazy Instance handle; the publisher builder is only resolved when the
                // consumer queries it, so no builder bean needs to exist at creation time.
                instance.customPublisherBuilder = (Instance)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.pubsub.PubSubChangeConsumer$PublisherBuilder> io.debezium.server.pubsub.PubSubChangeConsumer.customPublisherBuilder", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.flowControlEnabledProviderSupplier.get();
                Object flowControlEnabledValue = provider.get(CreationalContextImpl.child(provider, ctx));
                // Primitive boolean field, so a null value becomes false before unboxing.
                if (flowControlEnabledValue == null) {
                    flowControlEnabledValue = false;
                }
                instance.flowControlEnabled = (Boolean)flowControlEnabledValue;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting boolean io.debezium.server.pubsub.PubSubChangeConsumer.flowControlEnabled", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.initialRetryDelayProviderSupplier.get();
                // Boxed Integer: the config layer converts the default "5" to 5 when the retry
                // initial delay key is not set.
                instance.initialRetryDelay = (Integer)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pubsub.PubSubChangeConsumer.initialRetryDelay", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.initialRpcTimeoutProviderSupplier.get();
                // Default "10000" arrives as the Integer 10000 when the key is unset.
                instance.initialRpcTimeout = (Integer)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pubsub.PubSubChangeConsumer.initialRpcTimeout", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.maxBufferBytesProviderSupplier.get();
                // Long field; with no override the default "9500000" converts to 9,500,000.
                instance.maxBufferBytes = (Long)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Long io.debezium.server.pubsub.PubSubChangeConsumer.maxBufferBytes", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.maxBufferSizeProviderSupplier.get();
                // Long field with default "100" when the element-count key is unset.
                instance.maxBufferSize = (Long)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Long io.debezium.server.pubsub.PubSubChangeConsumer.maxBufferSize", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.maxDelayThresholdMsProviderSupplier.get();
                // Integer field; default "100" when the batch delay key is unset.
                instance.maxDelayThresholdMs = (Integer)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pubsub.PubSubChangeConsumer.maxDelayThresholdMs", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.maxOutstandingMessagesProviderSupplier.get();
                // Default "9223372036854775807" equals Long.MAX_VALUE, the largest value the Long
                // field can hold.
                instance.maxOutstandingMessages = (Long)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Long io.debezium.server.pubsub.PubSubChangeConsumer.maxOutstandingMessages", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.maxOutstandingRequestBytesProviderSupplier.get();
                // Same Long.MAX_VALUE default as maxOutstandingMessages, under its own
                // flow-control key.
                instance.maxOutstandingRequestBytes = (Long)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Long io.debezium.server.pubsub.PubSubChangeConsumer.maxOutstandingRequestBytes", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.maxRequestTimeoutMsProviderSupplier.get();
                // Integer field with default "10000" for the max RPC timeout key.
                instance.maxRequestTimeoutMs = (Integer)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pubsub.PubSubChangeConsumer.maxRequestTimeoutMs", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.maxRetryDelayProviderSupplier.get();
                // Long field whose default also converts to Long.MAX_VALUE.
                instance.maxRetryDelay = (Long)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Long io.debezium.server.pubsub.PubSubChangeConsumer.maxRetryDelay", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.maxTotalTimeoutMsProviderSupplier.get();
                // Integer field; default "60000" when the total timeout key is unset.
                instance.maxTotalTimeoutMs = (Integer)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pubsub.PubSubChangeConsumer.maxTotalTimeoutMs", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.nullKeyProviderSupplier.get();
                // String field with default "default" when debezium.sink.pubsub.null.key is not
                // configured.
                instance.nullKey = (String)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pubsub.PubSubChangeConsumer.nullKey", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.orderingEnabledProviderSupplier.get();
                // Primitive boolean: a null from the provider becomes false here before unboxing.
                Object orderingEnabledValue = provider.get(CreationalContextImpl.child(provider, ctx));
                if (orderingEnabledValue == null) {
                    orderingEnabledValue = false;
                }
                instance.orderingEnabled = (Boolean)orderingEnabledValue;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting boolean io.debezium.server.pubsub.PubSubChangeConsumer.orderingEnabled", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.orderingKeyProviderSupplier.get();
                // Optional<String> field; empty when debezium.sink.pubsub.ordering.key is not
                // configured.
                instance.orderingKey = (Optional)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.pubsub.PubSubChangeConsumer.orderingKey", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.regionProviderSupplier.get();
                // Optional<String> field; empty when debezium.sink.pubsub.region is not
                // configured.
                instance.region = (Optional)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.pubsub.PubSubChangeConsumer.region", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.retryDelayMultiplierProviderSupplier.get();
                // Double field; the default "2.0" converts to 2.0.
                instance.retryDelayMultiplier = (Double)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Double io.debezium.server.pubsub.PubSubChangeConsumer.retryDelayMultiplier", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.rpcTimeoutMultiplierProviderSupplier.get();
                // Double field with its own "2.0" default, read independently of the retry delay
                // multiplier.
                instance.rpcTimeoutMultiplier = (Double)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Double io.debezium.server.pubsub.PubSubChangeConsumer.rpcTimeoutMultiplier", e);
            }

            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider)this.waitMessageDeliveryTimeoutProviderSupplier.get();
                // Integer field; default "30000" when the delivery wait timeout key is unset.
                instance.waitMessageDeliveryTimeout = (Integer)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pubsub.PubSubChangeConsumer.waitMessageDeliveryTimeout", e);
            }

            // init is called reflectively on BaseChangeConsumer with no arguments, and only after
            // every field above is set, so it sees all injected values, including the stream name
            // mapper handle.
            Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class[0], instance, new Object[0]);
            // connect comes last, after init; if it throws, the exception leaves doCreate and no
            // instance is returned or registered with the context.
            instance.connect();
            return instance;
        } catch (Exception exception) {
            // RuntimeExceptions, including the per-field wrappers above, are rethrown as they are
            // so their messages are kept.
            if (exception instanceof RuntimeException) {
                throw (RuntimeException)exception;
            } else {
                // Checked exceptions are wrapped in the CDI CreationException, so callers only
                // ever see unchecked failures.
                throw new CreationException(exception);
            }
        }
    }

    /**
     * Catches any Throwable from doCreate and rethrows it through rethrow, so Errors and
     * exceptions keep their original type.
     */
    public PubSubChangeConsumer create(CreationalContext ctx) {
        try {
            return this.doCreate(ctx);
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    /**
     * Entry point the container uses for injection: after creating the consumer, it records the
     * instance as a dependency of ctx's parent, so releasing that parent later destroys this
     * consumer too.
     */
    public PubSubChangeConsumer get(CreationalContext ctx) {
        PubSubChangeConsumer instance = this.create(ctx);
        CreationalContextImpl.addDependencyToParent(this, instance, ctx);
        return instance;
    }

    /**
     * Returns the set built in the constructor; every call returns the same set.
     */
    public Set getTypes() {
        return this.types;
    }

    public Set getQualifiers() {
        return this.qualifiers;
    }

    /**
     * Fixed identifier; equals compares on it, so it must match what any other bean object for
     * this consumer reports.
     */
    public String getIdentifier() {
        return "TZNN18HZ11wDQwKEmyU8ghSeD0I";
    }

    public Class getBeanClass() {
        return PubSubChangeConsumer.class;
    }

    /**
     * Returning false keeps this bean available for resolution in every case.
     */
    public boolean isSuppressed() {
        return false;
    }

    /**
     * Supplier view of this bean: get() with no arguments returns the bean object itself, not a
     * consumer instance.
     */
    public Object get() {
        return this;
    }

    /**
     * Matches the Named("pubsub") qualifier, so lookups by that name resolve to this bean.
     */
    public String getName() {
        return "pubsub";
    }

    /**
     * Two beans are equal when they are the same object or when the other is an InjectableBean
     * reporting the same identifier; null and non-bean objects are never equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other != null) {
                if (other instanceof InjectableBean) {
                    return "TZNN18HZ11wDQwKEmyU8ghSeD0I".equals(((InjectableBean)other).getIdentifier());
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Constant hash, so every instance of this class hashes alike, in line with equals treating
     * them as equal.
     */
    public int hashCode() {
        return -1261510865;
    }

    /**
     * Delegates to ArC's Beans.toString for a description of this bean.
     */
    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, so the Java type checker accepts
        // the throw without a throws clause; generics erase the cast, so the original throwable,
        // checked or not, is thrown unchanged. The RuntimeException return type lets callers write
        // "throw rethrow(e)" so the checker sees the branch end.
        throw (T)thrown;
    }

    /**
     * Each parameter is a raw supplier for one config value, in alphabetical order. The parameters
     * share names with the fields, so the plain name means the argument and "this." means the
     * field that receives the wrapped provider; swapping them would store the raw supplier in
     * place of the provider.
     */
    public PubSubChangeConsumer_Bean(Supplier addressProviderSupplier, Supplier channelShutdownTimeoutProviderSupplier, Supplier compressionBytesThresholdProviderSupplier, Supplier concurrencyThreadsProviderSupplier, Supplier flowControlEnabledProviderSupplier, Supplier initialRetryDelayProviderSupplier, Supplier initialRpcTimeoutProviderSupplier, Supplier maxBufferBytesProviderSupplier, Supplier maxBufferSizeProviderSupplier, Supplier maxDelayThresholdMsProviderSupplier, Supplier maxOutstandingMessagesProviderSupplier, Supplier maxOutstandingRequestBytesProviderSupplier, Supplier maxRequestTimeoutMsProviderSupplier, Supplier maxRetryDelayProviderSupplier, Supplier maxTotalTimeoutMsProviderSupplier, Supplier nullKeyProviderSupplier, Supplier orderingEnabledProviderSupplier, Supplier orderingKeyProviderSupplier, Supplier regionProviderSupplier, Supplier retryDelayMultiplierProviderSupplier, Supplier rpcTimeoutMultiplierProviderSupplier, Supplier waitMessageDeliveryTimeoutProviderSupplier) {
        try {
            // The context class loader is captured once and used to load the bean type classes at
            // the end.
            ClassLoader tccl = Thread.currentThread().getContextClassLoader();
            // The stream name mapper point only carries the default qualifiers, unlike the config
            // points below, which each get a fresh set holding their ConfigProperty literal.
            Set requiredQualifiers = Qualifiers.IP_DEFAULT_QUALIFIERS;
            // Builds the generic type Instance<StreamNameMapper>; Class.forName with false loads
            // the classes without running their static initializers.
            Type injectionType = new ParameterizedTypeImpl(Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader()), new Type[]{Class.forName("io.debezium.server.StreamNameMapper", false, Thread.currentThread().getContextClassLoader())}, null);
            Set injectAnnotations = new HashSet();
            Object literal = InjectLiteral.INSTANCE;
            injectAnnotations.add(literal);
            // Looked up on BaseChangeConsumer because the field is declared there.
            Field field = Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper");
            // The trailing arguments, position -1 and false, are the same for every field
            // injection point in this constructor.
            InstanceProvider instanceProvider = new InstanceProvider(injectionType, requiredQualifiers, this, injectAnnotations, field, -1, false);
            // FixedValueSupplier returns this one provider on every get, so doCreate reuses it for
            // each instance it builds.
            this.customStreamNameMapperProviderSupplier = new FixedValueSupplier(instanceProvider);
            requiredQualifiers = new HashSet();
            // The MicroProfile Config marker for "no default value", so the address comes only
            // from configuration and its Optional is empty otherwise.
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.address", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.address", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"));
            field = Reflections.findField(PubSubChangeConsumer.class, "address");
            injectionType = new ParameterizedTypeImpl(Optional.class, new Type[]{String.class}, null);
            // Wraps the raw address supplier with the field, key and qualifiers, so the config
            // source knows which injection point it is serving.
            CurrentInjectionPointProvider provider = new CurrentInjectionPointProvider(this, addressProviderSupplier, injectionType, requiredQualifiers, injectAnnotations, field, -1, false);
            this.addressProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            // Key and default "30000" are given both as a required qualifier and as an injection
            // annotation, and the two literals must stay identical.
            requiredQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.channel.shutdown.timeout.ms", "30000"));
            injectAnnotations = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.channel.shutdown.timeout.ms", "30000");
            injectAnnotations.add(literal);
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "channelShutdownTimeout");
            // Integer.class matches the boxed field, so no null fallback applies in doCreate.
            provider = new CurrentInjectionPointProvider(this, channelShutdownTimeoutProviderSupplier, Integer.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.channelShutdownTimeoutProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            // The String default "-1" is carried in the annotation literal, and the provider
            // converts it to the declared type.
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.compression.threshold.bytes", "-1");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.compression.threshold.bytes", "-1");
            injectAnnotations.add(literal);
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "compressionBytesThreshold");
            // long.class marks a primitive point, which is why doCreate guards this value against
            // null.
            provider = new CurrentInjectionPointProvider(this, compressionBytesThresholdProviderSupplier, long.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.compressionBytesThresholdProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.concurrency.threads", "0");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.concurrency.threads", "0"));
            field = Reflections.findField(PubSubChangeConsumer.class, "concurrencyThreads");
            // int.class pairs with the null-to-0 fallback in doCreate.
            provider = new CurrentInjectionPointProvider(this, concurrencyThreadsProviderSupplier, int.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.concurrencyThreadsProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            // The CustomConsumerBuilder qualifier replaces the default qualifiers, so only
            // builders marked with it match.
            literal = CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE;
            requiredQualifiers.add(literal);
            // Builds Instance<PubSubChangeConsumer.PublisherBuilder>; the $ is the binary name of
            // the nested class.
            injectionType = new ParameterizedTypeImpl(Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader()), new Type[]{Class.forName("io.debezium.server.pubsub.PubSubChangeConsumer$PublisherBuilder", false, Thread.currentThread().getContextClassLoader())}, null);
            injectAnnotations = new HashSet();
            injectAnnotations.add(CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE);
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "customPublisherBuilder");
            // Another InstanceProvider, so resolution stays lazy, as with the stream name mapper.
            instanceProvider = new InstanceProvider(injectionType, requiredQualifiers, this, injectAnnotations, field, -1, false);
            this.customPublisherBuilderProviderSupplier = new FixedValueSupplier(instanceProvider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.flowcontrol.enabled", "false");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.flowcontrol.enabled", "false");
            injectAnnotations.add(literal);
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "flowControlEnabled");
            // boolean.class pairs with the false fallback in doCreate.
            provider = new CurrentInjectionPointProvider(this, flowControlEnabledProviderSupplier, boolean.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.flowControlEnabledProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.initial.delay.ms", "5");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.initial.delay.ms", "5"));
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "initialRetryDelay");
            provider = new CurrentInjectionPointProvider(this, initialRetryDelayProviderSupplier, Integer.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.initialRetryDelayProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            requiredQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.initial.rpc.timeout.ms", "10000"));
            injectAnnotations = new HashSet();
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.initial.rpc.timeout.ms", "10000"));
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "initialRpcTimeout");
            provider = new CurrentInjectionPointProvider(this, initialRpcTimeoutProviderSupplier, Integer.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.initialRpcTimeoutProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.batch.request.byte.threshold", "9500000");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.batch.request.byte.threshold", "9500000");
            injectAnnotations.add(literal);
            field = Reflections.findField(PubSubChangeConsumer.class, "maxBufferBytes");
            // Long.class: the default "9500000" is converted to Long by the provider.
            provider = new CurrentInjectionPointProvider(this, maxBufferBytesProviderSupplier, Long.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.maxBufferBytesProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.batch.element.count.threshold", "100");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.batch.element.count.threshold", "100");
            injectAnnotations.add(literal);
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "maxBufferSize");
            provider = new CurrentInjectionPointProvider(this, maxBufferSizeProviderSupplier, Long.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.maxBufferSizeProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.batch.delay.threshold.ms", "100");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.batch.delay.threshold.ms", "100"));
            field = Reflections.findField(PubSubChangeConsumer.class, "maxDelayThresholdMs");
            provider = new CurrentInjectionPointProvider(this, maxDelayThresholdMsProviderSupplier, Integer.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.maxDelayThresholdMsProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            // The default text "9223372036854775807" is Long.MAX_VALUE in decimal and parses into
            // the Long field without overflow.
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.flowcontrol.max.outstanding.messages", "9223372036854775807");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.flowcontrol.max.outstanding.messages", "9223372036854775807");
            injectAnnotations.add(literal);
            field = Reflections.findField(PubSubChangeConsumer.class, "maxOutstandingMessages");
            provider = new CurrentInjectionPointProvider(this, maxOutstandingMessagesProviderSupplier, Long.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.maxOutstandingMessagesProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.flowcontrol.max.outstanding.bytes", "9223372036854775807");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.flowcontrol.max.outstanding.bytes", "9223372036854775807");
            injectAnnotations.add(literal);
            field = Reflections.findField(PubSubChangeConsumer.class, "maxOutstandingRequestBytes");
            provider = new CurrentInjectionPointProvider(this, maxOutstandingRequestBytesProviderSupplier, Long.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.maxOutstandingRequestBytesProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.max.rpc.timeout.ms", "10000");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.max.rpc.timeout.ms", "10000"));
            field = Reflections.findField(PubSubChangeConsumer.class, "maxRequestTimeoutMs");
            provider = new CurrentInjectionPointProvider(this, maxRequestTimeoutMsProviderSupplier, Integer.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.maxRequestTimeoutMsProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            // Same Long.MAX_VALUE text default, here for the maximum retry delay.
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.max.delay.ms", "9223372036854775807");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.max.delay.ms", "9223372036854775807");
            injectAnnotations.add(literal);
            field = Reflections.findField(PubSubChangeConsumer.class, "maxRetryDelay");
            provider = new CurrentInjectionPointProvider(this, maxRetryDelayProviderSupplier, Long.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.maxRetryDelayProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.total.timeout.ms", "60000");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.total.timeout.ms", "60000");
            injectAnnotations.add(literal);
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "maxTotalTimeoutMs");
            provider = new CurrentInjectionPointProvider(this, maxTotalTimeoutMsProviderSupplier, Integer.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.maxTotalTimeoutMsProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.null.key", "default");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.null.key", "default");
            injectAnnotations.add(literal);
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "nullKey");
            // String.class, so the default "default" reaches the field without conversion.
            provider = new CurrentInjectionPointProvider(this, nullKeyProviderSupplier, String.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.nullKeyProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.ordering.enabled", "true");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.ordering.enabled", "true"));
            field = Reflections.findField(PubSubChangeConsumer.class, "orderingEnabled");
            // boolean.class with the default "true" in the literal; a null result is still
            // replaced by false in doCreate.
            provider = new CurrentInjectionPointProvider(this, orderingEnabledProviderSupplier, boolean.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.orderingEnabledProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            // Unconfigured marker again, so the ordering key is empty unless set in configuration.
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.ordering.key", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.ordering.key", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"));
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "orderingKey");
            // A new Optional<String> type is built here instead of reusing the address one, since
            // injectionType was reassigned in between.
            injectionType = new ParameterizedTypeImpl(Optional.class, new Type[]{String.class}, null);
            provider = new CurrentInjectionPointProvider(this, orderingKeyProviderSupplier, injectionType, requiredQualifiers, injectAnnotations, field, -1, false);
            this.orderingKeyProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.region", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(InjectLiteral.INSTANCE);
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.region", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"));
            field = Reflections.findField(PubSubChangeConsumer.class, "region");
            // Built the same way as the ordering key type, for the region field.
            injectionType = new ParameterizedTypeImpl(Optional.class, new Type[]{String.class}, null);
            provider = new CurrentInjectionPointProvider(this, regionProviderSupplier, injectionType, requiredQualifiers, injectAnnotations, field, -1, false);
            this.regionProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.delay.multiplier", "2.0");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.delay.multiplier", "2.0"));
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "retryDelayMultiplier");
            // Double.class: the provider parses "2.0" into a Double.
            provider = new CurrentInjectionPointProvider(this, retryDelayMultiplierProviderSupplier, Double.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.retryDelayMultiplierProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.rpc.timeout.multiplier", "2.0");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.retry.rpc.timeout.multiplier", "2.0"));
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "rpcTimeoutMultiplier");
            provider = new CurrentInjectionPointProvider(this, rpcTimeoutMultiplierProviderSupplier, Double.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.rpcTimeoutMultiplierProviderSupplier = new FixedValueSupplier(provider);
            requiredQualifiers = new HashSet();
            literal = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.wait.message.delivery.timeout.ms", "30000");
            requiredQualifiers.add(literal);
            injectAnnotations = new HashSet();
            injectAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pubsub.wait.message.delivery.timeout.ms", "30000"));
            injectAnnotations.add(InjectLiteral.INSTANCE);
            field = Reflections.findField(PubSubChangeConsumer.class, "waitMessageDeliveryTimeout");
            provider = new CurrentInjectionPointProvider(this, waitMessageDeliveryTimeoutProviderSupplier, Integer.class, requiredQualifiers, injectAnnotations, field, -1, false);
            this.waitMessageDeliveryTimeoutProviderSupplier = new FixedValueSupplier(provider);
            // Exactly four types; adding or removing one changes which lookups resolve to this
            // bean.
            Object[] beanTypes = new Object[4];
            beanTypes[0] = Class.forName("io.debezium.server.pubsub.PubSubChangeConsumer", false, tccl);
            // ChangeEvent<Object, Object> is built first because it is the type argument of the
            // ChangeConsumer type on the next line.
            Type changeEventType = new ParameterizedTypeImpl(Class.forName("io.debezium.engine.ChangeEvent", false, tccl), new Type[]{Object.class, Object.class}, null);
            beanTypes[1] = new ParameterizedTypeImpl(Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, tccl), new Type[]{changeEventType}, null);
            beanTypes[2] = Object.class;
            beanTypes[3] = Class.forName("io.debezium.server.BaseChangeConsumer", false, tccl);
            // Sets.of builds the type set from the array once; getTypes returns it afterwards.
            this.types = Sets.of(beanTypes);
            // Default and Any apply to every such bean; Named("pubsub") must agree with getName.
            Object[] beanQualifiers = new Object[]{Default.Literal.INSTANCE, Any.Literal.INSTANCE, new Named_ArcAnnotationLiteral("pubsub")};
            this.qualifiers = Sets.of(beanQualifiers);
        } catch (Throwable exception) {
            // Any failure here, for example a ClassNotFoundException from Class.forName or a
            // missing field from findField, leaves the constructor unchecked and unwrapped.
            throw rethrow(exception);
        }
    }
}
