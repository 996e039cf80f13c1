/*
 * Builds, injects and tears down RabbitMqStreamChangeConsumer instances for the ArC CDI container.
 * The constructor takes one supplier per config-backed field. It wraps each in an injection-point
 * provider that records the config key, the default, the declared type and the target field, and
 * it fixes the bean's type and qualifier sets. When the container calls get or create, doCreate
 * instantiates the consumer, fills the Instance<StreamNameMapper> field of BaseChangeConsumer and
 * then each config field in turn, and runs BaseChangeConsumer.init and connect before returning
 * it. destroy closes the instance and releases its creational context, logging failures instead of
 * propagating them.
 */
package io.debezium.server.rabbitmq;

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

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;
import org.jboss.logging.Logger;

/*
 * Bean: CLASS
 *   Types: [io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer, interface io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, class io.debezium.server.BaseChangeConsumer]
 *   Qualifiers: [@Default, @Any, @Named("rabbitmq")]
 *   Target: io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer
 */
public class RabbitMqStreamChangeConsumer_Bean implements InjectableBean, Supplier {

    /**
     * Bean types under which injection points can resolve to this bean; built once in the
     * constructor and returned by getTypes.
     */
    private final Set types;

    /**
     * Qualifiers that an injection point must match to resolve to this bean; fixed in the
     * constructor.
     */
    private final Set qualifiers;

    /**
     * This and the next eight suppliers each return, via FixedValueSupplier, the injection-point
     * provider for one config field; doCreate calls get on each one once per new instance.
     */
    private final Supplier ackTimeoutProvider;

    private final Supplier autoCreateRoutingKeyProvider;

    private final Supplier deliveryModeProvider;

    private final Supplier exchangeProvider;

    private final Supplier nullValueProvider;

    private final Supplier routingKeyProvider;

    private final Supplier routingKeyDurableProvider;

    private final Supplier routingKeyFromTopicNameProvider;

    private final Supplier routingKeySourceProvider;

    /**
     * Built inside the constructor rather than passed in, because the mapper is resolved through a
     * CDI Instance and not through a config value.
     */
    private final Supplier customStreamNameMapperProvider;

    /**
     * The nine parameters line up with the config providers below, so callers must pass them in
     * exactly this order; swapping two would feed one field's value into another's cast in
     * doCreate.
     */
    public RabbitMqStreamChangeConsumer_Bean(Supplier ackTimeoutSupplier, Supplier autoCreateRoutingKeySupplier, Supplier deliveryModeSupplier, Supplier exchangeSupplier, Supplier nullValueSupplier, Supplier routingKeySupplier, Supplier routingKeyDurableSupplier, Supplier routingKeyFromTopicNameSupplier, Supplier routingKeySourceSupplier) {
        try {
            // Loading by name with initialize set to false means the later Class.forName calls run
            // no static initializers of the loaded classes.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            // Describes the field type Instance<StreamNameMapper> so the InstanceProvider can hand
            // the consumer a CDI Instance, from which StreamNameMapper beans are looked up when it
            // is used rather than at injection time.
            ParameterizedTypeImpl parameterizedTypeImpl = new ParameterizedTypeImpl(Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader()), new Type[] { Class.forName("io.debezium.server.StreamNameMapper", false, Thread.currentThread().getContextClassLoader()) }, null);
            Set mapperAnnotations = new HashSet();
            mapperAnnotations.add(InjectLiteral.INSTANCE);
            // The field is looked up on BaseChangeConsumer because it is declared there, and the
            // default injection-point qualifiers apply since the field carries only @Inject.
            InstanceProvider instanceProvider = new InstanceProvider(parameterizedTypeImpl, Qualifiers.IP_DEFAULT_QUALIFIERS, this, mapperAnnotations, Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper"), -1, false);
            this.customStreamNameMapperProvider = new FixedValueSupplier(instanceProvider);
            // The qualifier set holds only the @ConfigProperty literal, while the annotation set
            // below also carries @Inject; together they describe the field as if it had been read
            // from its declaration.
            Set ackTimeoutQualifiers = new HashSet();
            ackTimeoutQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.ackTimeout", "30000"));
            Set ackTimeoutAnnotations = new HashSet();
            ackTimeoutAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.ackTimeout", "30000"));
            ackTimeoutAnnotations.add(InjectLiteral.INSTANCE);
            // Declared type is int, so the config value is converted to an integer; with the
            // default "30000" the field ends up as 30000.
            CurrentInjectionPointProvider ackTimeoutInjectionPointProvider = new CurrentInjectionPointProvider(this, ackTimeoutSupplier, int.class, ackTimeoutQualifiers, ackTimeoutAnnotations, Reflections.findField(RabbitMqStreamChangeConsumer.class, "ackTimeout"), -1, false);
            this.ackTimeoutProvider = new FixedValueSupplier(ackTimeoutInjectionPointProvider);
            Set autoCreateQualifiers = new HashSet();
            autoCreateQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.autoCreateRoutingKey", "false"));
            Set autoCreateAnnotations = new HashSet();
            autoCreateAnnotations.add(InjectLiteral.INSTANCE);
            autoCreateAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.autoCreateRoutingKey", "false"));
            // Declared as the Boolean wrapper, so doCreate stores whatever the provider returns,
            // including null, with no fallback.
            CurrentInjectionPointProvider autoCreateInjectionPointProvider = new CurrentInjectionPointProvider(this, autoCreateRoutingKeySupplier, Boolean.class, autoCreateQualifiers, autoCreateAnnotations, Reflections.findField(RabbitMqStreamChangeConsumer.class, "autoCreateRoutingKey"), -1, false);
            this.autoCreateRoutingKeyProvider = new FixedValueSupplier(autoCreateInjectionPointProvider);
            Set deliveryModeQualifiers = new HashSet();
            deliveryModeQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.deliveryMode", "2"));
            Set deliveryModeAnnotations = new HashSet();
            deliveryModeAnnotations.add(InjectLiteral.INSTANCE);
            deliveryModeAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.deliveryMode", "2"));
            // Also int-typed like ackTimeout; the default "2" converts to 2.
            CurrentInjectionPointProvider deliveryModeInjectionPointProvider = new CurrentInjectionPointProvider(this, deliveryModeSupplier, int.class, deliveryModeQualifiers, deliveryModeAnnotations, Reflections.findField(RabbitMqStreamChangeConsumer.class, "deliveryMode"), -1, false);
            this.deliveryModeProvider = new FixedValueSupplier(deliveryModeInjectionPointProvider);
            Set exchangeQualifiers = new HashSet();
            exchangeQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.exchange", ""));
            Set exchangeAnnotations = new HashSet();
            exchangeAnnotations.add(InjectLiteral.INSTANCE);
            exchangeAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.exchange", ""));
            // The field type is Optional<String>, described with ParameterizedTypeImpl so the
            // config layer can tell a missing value from a present one; doCreate casts the result
            // to Optional.
            CurrentInjectionPointProvider exchangeInjectionPointProvider = new CurrentInjectionPointProvider(this, exchangeSupplier, new ParameterizedTypeImpl(Optional.class, new Type[] { String.class }, null), exchangeQualifiers, exchangeAnnotations, Reflections.findField(RabbitMqStreamChangeConsumer.class, "exchange"), -1, false);
            this.exchangeProvider = new FixedValueSupplier(exchangeInjectionPointProvider);
            Set nullValueQualifiers = new HashSet();
            nullValueQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.null.value", "default"));
            Set nullValueAnnotations = new HashSet();
            nullValueAnnotations.add(InjectLiteral.INSTANCE);
            nullValueAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.null.value", "default"));
            // String-typed; if the key is unset the default "default" is injected as-is.
            CurrentInjectionPointProvider nullValueInjectionPointProvider = new CurrentInjectionPointProvider(this, nullValueSupplier, String.class, nullValueQualifiers, nullValueAnnotations, Reflections.findField(RabbitMqStreamChangeConsumer.class, "nullValue"), -1, false);
            this.nullValueProvider = new FixedValueSupplier(nullValueInjectionPointProvider);
            Set routingKeyQualifiers = new HashSet();
            routingKeyQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.routingKey", ""));
            Set routingKeyAnnotations = new HashSet();
            routingKeyAnnotations.add(InjectLiteral.INSTANCE);
            routingKeyAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.routingKey", ""));
            // Same Optional<String> shape as exchange, for the routingKey field.
            CurrentInjectionPointProvider routingKeyInjectionPointProvider = new CurrentInjectionPointProvider(this, routingKeySupplier, new ParameterizedTypeImpl(Optional.class, new Type[] { String.class }, null), routingKeyQualifiers, routingKeyAnnotations, Reflections.findField(RabbitMqStreamChangeConsumer.class, "routingKey"), -1, false);
            this.routingKeyProvider = new FixedValueSupplier(routingKeyInjectionPointProvider);
            Set routingKeyDurableQualifiers = new HashSet();
            routingKeyDurableQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.routingKeyDurable", "true"));
            Set routingKeyDurableAnnotations = new HashSet();
            routingKeyDurableAnnotations.add(InjectLiteral.INSTANCE);
            routingKeyDurableAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.routingKeyDurable", "true"));
            // Boolean-typed; unset key yields true from the default "true".
            CurrentInjectionPointProvider routingKeyDurableInjectionPointProvider = new CurrentInjectionPointProvider(this, routingKeyDurableSupplier, Boolean.class, routingKeyDurableQualifiers, routingKeyDurableAnnotations, Reflections.findField(RabbitMqStreamChangeConsumer.class, "routingKeyDurable"), -1, false);
            this.routingKeyDurableProvider = new FixedValueSupplier(routingKeyDurableInjectionPointProvider);
            Set routingKeyFromTopicNameQualifiers = new HashSet();
            routingKeyFromTopicNameQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.routingKeyFromTopicName", "false"));
            Set routingKeyFromTopicNameAnnotations = new HashSet();
            routingKeyFromTopicNameAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.routingKeyFromTopicName", "false"));
            routingKeyFromTopicNameAnnotations.add(InjectLiteral.INSTANCE);
            // Boolean-typed with default "false".
            CurrentInjectionPointProvider routingKeyFromTopicNameInjectionPointProvider = new CurrentInjectionPointProvider(this, routingKeyFromTopicNameSupplier, Boolean.class, routingKeyFromTopicNameQualifiers, routingKeyFromTopicNameAnnotations, Reflections.findField(RabbitMqStreamChangeConsumer.class, "routingKeyFromTopicName"), -1, false);
            this.routingKeyFromTopicNameProvider = new FixedValueSupplier(routingKeyFromTopicNameInjectionPointProvider);
            Set routingKeySourceQualifiers = new HashSet();
            routingKeySourceQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.routingKey.source", "static"));
            Set routingKeySourceAnnotations = new HashSet();
            routingKeySourceAnnotations.add(InjectLiteral.INSTANCE);
            routingKeySourceAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmq.routingKey.source", "static"));
            // String-typed; unset key yields "static".
            CurrentInjectionPointProvider routingKeySourceInjectionPointProvider = new CurrentInjectionPointProvider(this, routingKeySourceSupplier, String.class, routingKeySourceQualifiers, routingKeySourceAnnotations, Reflections.findField(RabbitMqStreamChangeConsumer.class, "routingKeySource"), -1, false);
            this.routingKeySourceProvider = new FixedValueSupplier(routingKeySourceInjectionPointProvider);
            // These four classes are loaded only to build the bean type set; the nested
            // ChangeConsumer interface is named with a dollar sign because that is its binary
            // class name.
            Class changeEventClass = Class.forName("io.debezium.engine.ChangeEvent", false, classLoader);
            Class changeConsumerClass = Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, classLoader);
            Class baseChangeConsumerClass = Class.forName("io.debezium.server.BaseChangeConsumer", false, classLoader);
            Class consumerClass = Class.forName("io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer", false, classLoader);
            // Four types: the consumer class itself, ChangeConsumer<ChangeEvent<Object,Object>>,
            // Object and BaseChangeConsumer; an injection point of any of these types with
            // matching qualifiers can receive this bean.
            Object[] typeArray = new Object[] { consumerClass, new ParameterizedTypeImpl(changeConsumerClass, new Type[] { new ParameterizedTypeImpl(changeEventClass, new Type[] { Object.class, Object.class }, null) }, null), Object.class, baseChangeConsumerClass };
            this.types = Sets.of(typeArray);
            // @Default and @Any plus @Named("rabbitmq"); the name matches what getName returns, so
            // lookup by name and by qualifier agree.
            Object[] qualifierArray = new Object[] { Default.Literal.INSTANCE, Any.Literal.INSTANCE, new Named_ArcAnnotationLiteral("rabbitmq") };
            this.qualifiers = Sets.of(qualifierArray);
        } catch (Throwable throwable) {
            // Any failure here, such as a ClassNotFoundException from Class.forName, leaves the
            // bean unbuilt and is rethrown unchanged, with no wrapping, even when it is a checked
            // exception.
            throw rethrow(throwable);
        }
    }

    /**
     * Constant identifier; equals relies on it alone, so any InjectableBean reporting the same
     * string compares equal to this one.
     */
    public String getIdentifier() {
        return "1oUbTp1qI5gJhv568kV1uafGhBw";
    }

    /**
     * Returns itself so the container can use this object as a Supplier of the bean definition.
     */
    public Object get() {
        return this;
    }

    /**
     * Unwraps a possible client proxy so close runs on the real instance, then releases the
     * context, which destroys dependents created in the child contexts during doCreate; closing
     * first lets close still use those dependents.
     */
    private void doDestroy(RabbitMqStreamChangeConsumer rabbitMqStreamChangeConsumer, CreationalContext creationalContext) {
        ClientProxy.unwrap(rabbitMqStreamChangeConsumer).close();
        creationalContext.release();
    }

    /**
     * Destruction never propagates an error: any throwable is logged. With debug enabled the
     * throwable goes to the logger as a cause with its stack trace; otherwise only its string form
     * is formatted into the message.
     */
    public void destroy(RabbitMqStreamChangeConsumer rabbitMqStreamChangeConsumer, CreationalContext creationalContext) {
        try {
            doDestroy(rabbitMqStreamChangeConsumer, creationalContext);
        } catch (Throwable throwable) {
            Logger logger = UncaughtExceptions.LOGGER;
            if (logger.isDebugEnabled()) {
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer, io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"rabbitmq\")], target=io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer]", throwable);
            } else {
                logger.errorf("Error occurred while destroying instance of CLASS bean [types=[io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer, io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"rabbitmq\")], target=io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer]: %s", throwable);
            }
        }
    }

    /**
     * Untyped entry point used by the container; the cast happens before destroy's catch block, so
     * a non-consumer object fails with ClassCastException at the caller.
     */
    public void destroy(Object object, CreationalContext creationalContext) {
        destroy((RabbitMqStreamChangeConsumer) object, creationalContext);
    }

    /**
     * Injection order is customStreamNameMapper, then the nine config fields, then init, then
     * connect; init and connect come last so they run only on a fully populated instance.
     */
    private RabbitMqStreamChangeConsumer doCreate(CreationalContext creationalContext) {
        try {
            RabbitMqStreamChangeConsumer rabbitMqStreamChangeConsumer = new RabbitMqStreamChangeConsumer();
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.customStreamNameMapperProvider.get();
                // A child context per injection ties any dependent object created for this field
                // to the consumer's context, so doDestroy's release reaches it.
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                Object value = provider.get(childContext);
                // Written reflectively on BaseChangeConsumer, the declaring class, instead of by
                // direct field assignment.
                Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", rabbitMqStreamChangeConsumer, value);
            } catch (RuntimeException runtimeException) {
                // Runtime failures are wrapped with the full field signature so the message names
                // the injection that failed; the outer catch then rethrows the wrapper.
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", runtimeException);
            }
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.ackTimeoutProvider.get();
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                Object value = provider.get(childContext);
                // The field is a primitive int, so a null would fail on unboxing; null becomes 0
                // instead. Example: a provider returning null gives ackTimeout 0, while an unset
                // key normally yields the default 30000.
                Object ackTimeoutValue = value != null ? value : 0;
                rabbitMqStreamChangeConsumer.ackTimeout = (Integer) ackTimeoutValue;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer.ackTimeout", runtimeException);
            }
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.autoCreateRoutingKeyProvider.get();
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                // No null fallback here: the field is a Boolean, so null is stored as-is.
                rabbitMqStreamChangeConsumer.autoCreateRoutingKey = (Boolean) provider.get(childContext);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.Boolean io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer.autoCreateRoutingKey", runtimeException);
            }
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.deliveryModeProvider.get();
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                Object value = provider.get(childContext);
                // Same null-to-0 fallback as ackTimeout; with the default "2" the field is 2.
                Object deliveryModeValue = value != null ? value : 0;
                rabbitMqStreamChangeConsumer.deliveryMode = (Integer) deliveryModeValue;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer.deliveryMode", runtimeException);
            }
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.exchangeProvider.get();
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                Object value = provider.get(childContext);
                // Raw cast; the Optional's element type is not checked at this point.
                rabbitMqStreamChangeConsumer.exchange = (Optional) value;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer.exchange", runtimeException);
            }
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.nullValueProvider.get();
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                // A null from the provider is stored directly in the String field.
                rabbitMqStreamChangeConsumer.nullValue = (String) provider.get(childContext);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer.nullValue", runtimeException);
            }
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.routingKeyProvider.get();
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                Object value = provider.get(childContext);
                // Like exchange, stored as a raw Optional.
                rabbitMqStreamChangeConsumer.routingKey = (Optional) value;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer.routingKey", runtimeException);
            }
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.routingKeyDurableProvider.get();
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                // Null is kept as null in the Boolean field.
                rabbitMqStreamChangeConsumer.routingKeyDurable = (Boolean) provider.get(childContext);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.Boolean io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer.routingKeyDurable", runtimeException);
            }
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.routingKeyFromTopicNameProvider.get();
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                // Same direct Boolean assignment as routingKeyDurable.
                rabbitMqStreamChangeConsumer.routingKeyFromTopicName = (Boolean) provider.get(childContext);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.Boolean io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer.routingKeyFromTopicName", runtimeException);
            }
            try {
                InjectableReferenceProvider provider = (InjectableReferenceProvider) this.routingKeySourceProvider.get();
                CreationalContext childContext = CreationalContextImpl.child(provider, creationalContext);
                // Last config field; after it every field that this bean injects has been set.
                rabbitMqStreamChangeConsumer.routingKeySource = (String) provider.get(childContext);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer.routingKeySource", runtimeException);
            }
            // Invoked reflectively with no arguments on BaseChangeConsumer, after all fields are
            // set, so it sees the injected values including customStreamNameMapper.
            Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class[0], rabbitMqStreamChangeConsumer, new Object[0]);
            // If connect throws, the outer catch rethrows and no instance is returned; the partly
            // built consumer is not passed to destroy here.
            rabbitMqStreamChangeConsumer.connect();
            return rabbitMqStreamChangeConsumer;
        } catch (Throwable throwable) {
            // Passes on the throwable unchanged, so callers may receive checked exceptions even
            // though doCreate declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * RuntimeExceptions pass through unchanged, and checked exceptions that reach here (possible
     * because doCreate rethrows them unchecked) are wrapped in CreationException. Errors skip the
     * inner catch and are rethrown by the outer one.
     */
    public RabbitMqStreamChangeConsumer create(CreationalContext creationalContext) {
        try {
            try {
                return doCreate(creationalContext);
            } catch (Exception exception) {
                if (exception instanceof RuntimeException) {
                    throw exception;
                }
                throw new CreationException(exception);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Each call creates a new instance and registers it as a dependent of the given context, so
     * destroying that parent context also destroys this consumer.
     */
    public RabbitMqStreamChangeConsumer get(CreationalContext creationalContext) {
        RabbitMqStreamChangeConsumer rabbitMqStreamChangeConsumer = create(creationalContext);
        CreationalContextImpl.addDependencyToParent(this, rabbitMqStreamChangeConsumer, creationalContext);
        return rabbitMqStreamChangeConsumer;
    }

    /**
     * Returns the same set object built in the constructor on every call.
     */
    public Set getTypes() {
        return this.types;
    }

    /**
     * Same fixed set every call, containing the three qualifiers.
     */
    public Set getQualifiers() {
        return this.qualifiers;
    }

    /**
     * The bean class is the consumer itself, matching the first entry in the type set.
     */
    public Class getBeanClass() {
        return RabbitMqStreamChangeConsumer.class;
    }

    public String getName() {
        return "rabbitmq";
    }

    /**
     * Always false.
     */
    public boolean isSuppressed() {
        return false;
    }

    /**
     * Equality is by identifier: the same object is equal, null and non-bean objects are not, and
     * any other InjectableBean is equal only when its getIdentifier returns this bean's string.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null) {
            if (!(object instanceof InjectableBean)) {
                return false;
            }
            return "1oUbTp1qI5gJhv568kV1uafGhBw".equals(((InjectableBean) object).getIdentifier());
        }
        return false;
    }

    /**
     * Fixed value independent of instance state, so every instance of this class hashes alike.
     */
    public int hashCode() {
        return -781048035;
    }

    /**
     * Delegates formatting to the container's Beans.toString helper.
     */
    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as-is; the method
        // never returns, and its RuntimeException return type lets callers write throw
        // rethrow(...) to satisfy the compiler's flow checks.
        throw (T) throwable;
    }
}
