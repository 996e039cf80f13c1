/*
 * Registers RabbitMqStreamNativeChangeConsumer with the Quarkus ArC container and builds, wires
 * and tears down its instances. The constructor resolves the bean's types and qualifiers once. It
 * also prepares one reusable provider per injection point: an Instance lookup for the inherited
 * customStreamNameMapper field, and a config-property lookup for each setting. create hands off to
 * doCreate, which constructs the consumer and fills every field from those providers. Only then
 * does doCreate call BaseChangeConsumer.init and finally connect, so both see injected values.
 * destroy unwraps any client proxy, calls close and releases the creational context, and it logs
 * failures instead of propagating them.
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

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;

/**
 * Bean implementation for {@link io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer}
 */
public class RabbitMqStreamNativeChangeConsumer_Bean implements InjectableBean<RabbitMqStreamNativeChangeConsumer>, Supplier<RabbitMqStreamNativeChangeConsumer_Bean> {

    /**
     * Bean types under which the container can resolve this bean. The set is built once in the
     * constructor and returned as is by getTypes. An injection point typed as the consumer class,
     * BaseChangeConsumer, Object or DebeziumEngine.ChangeConsumer<ChangeEvent<Object, Object>> can
     * therefore match it, provided the qualifiers fit too.
     */
    private final Set<Type> types;
    private final Set<Annotation> qualifiers;

    /**
     * Provider for the inherited customStreamNameMapper field, which is declared on
     * BaseChangeConsumer rather than on the consumer class. doCreate therefore writes it through
     * Reflections.writeField, naming BaseChangeConsumer as the declaring class. The value is an
     * Instance<StreamNameMapper> handle, not a mapper.
     */
    private final Supplier<InjectableReferenceProvider> customStreamNameMapperSupplier;
    /**
     * Provider for the int batchConfirmTimeout. The injection point carries the default "30", so
     * with the property unset the config lookup is expected to yield 30. If the provider ever
     * returns null, doCreate stores 0 instead of failing when it unboxes the value.
     */
    private final Supplier<InjectableReferenceProvider> batchConfirmTimeoutSupplier;
    private final Supplier<InjectableReferenceProvider> hostSupplier;
    /**
     * Provider for the String id, whose injection point declares the default "rabbitmq-stream".
     * doCreate assigns the result with a plain cast and no null handling.
     */
    private final Supplier<InjectableReferenceProvider> idSupplier;
    /**
     * Provider for the Optional<String> legacyHost, read from the connection.host property rather
     * than from the host property used by hostSupplier. Its literal carries MicroProfile Config's
     * no-default marker, so an absent property arrives as an empty Optional rather than a startup
     * error.
     */
    private final Supplier<InjectableReferenceProvider> legacyHostSupplier;
    /**
     * Provider for the Optional<Integer> legacyPort, read from connection.port. For example, with
     * that property set to 5553 the field holds Optional.of(5553), and with it unset the field
     * holds Optional.empty(). The separate port field is not affected either way.
     */
    private final Supplier<InjectableReferenceProvider> legacyPortSupplier;
    /**
     * Provider for the int maxConsumersByConnection, default "256". It follows the same null-to-0
     * rule as the other int fields in doCreate.
     */
    private final Supplier<InjectableReferenceProvider> maxConsumersByConnectionSupplier;
    /**
     * Provider for the int maxProducersByConnection, default "256". A null result becomes 0 in
     * doCreate rather than 256, because the fallback is a fixed 0 and not the declared default.
     */
    private final Supplier<InjectableReferenceProvider> maxProducersByConnectionSupplier;
    /**
     * Provider for the int maxTrackingConsumersByConnection, default "50". It follows the same
     * null-to-0 rule.
     */
    private final Supplier<InjectableReferenceProvider> maxTrackingConsumersByConnectionSupplier;
    /**
     * Provider for the String nullValue, read from the property ending in null.value with the
     * default "default". Like every String field it has no null fallback.
     */
    private final Supplier<InjectableReferenceProvider> nullValueSupplier;
    /**
     * Provider for the String password, with a config default on its injection point. The field is
     * assigned directly and is not checked for null.
     */
    private final Supplier<InjectableReferenceProvider> passwordSupplier;
    /**
     * Provider for the int port. As an example, with the property unset the default "5552" is
     * converted to 5552; with it set to 6000 the field gets 6000; a null result gives 0.
     */
    private final Supplier<InjectableReferenceProvider> portSupplier;
    /**
     * Provider for the int producerBatchPublishingDelay, default "100". It follows the null-to-0
     * rule of int fields.
     */
    private final Supplier<InjectableReferenceProvider> producerBatchPublishingDelaySupplier;
    /**
     * Provider for the int producerBatchSize, default "100". It follows the null-to-0 rule.
     */
    private final Supplier<InjectableReferenceProvider> producerBatchSizeSupplier;
    /**
     * Provider for the int producerConfirmTimeout, default "30". It is a separate setting from
     * batchConfirmTimeout, which shares the same default.
     */
    private final Supplier<InjectableReferenceProvider> producerConfirmTimeoutSupplier;
    /**
     * Provider for the int producerEnqueueTimeout, default "10". It follows the null-to-0 rule.
     */
    private final Supplier<InjectableReferenceProvider> producerEnqueueTimeoutSupplier;
    /**
     * Provider for the int producerMaxUnconfirmedMessages, default "10000". That default fits
     * easily in an int, so no narrowing is involved.
     */
    private final Supplier<InjectableReferenceProvider> producerMaxUnconfirmedMessagesSupplier;
    /**
     * Provider for the Optional<String> producerName. It has no default, so it is empty unless the
     * property is set.
     */
    private final Supplier<InjectableReferenceProvider> producerNameSupplier;
    /**
     * Provider for the int producerSubEntrySize, default "1". A null result would give 0, which
     * differs from that default.
     */
    private final Supplier<InjectableReferenceProvider> producerSubEntrySizeSupplier;
    /**
     * Provider for the int requestedHeartbeat, default "60". It follows the null-to-0 rule.
     */
    private final Supplier<InjectableReferenceProvider> requestedHeartbeatSupplier;
    /**
     * Provider for the int requestedMaxFrameSize. Its declared default "0" equals the null
     * fallback in doCreate, so an unset property and a null result both leave the field at 0.
     */
    private final Supplier<InjectableReferenceProvider> requestedMaxFrameSizeSupplier;
    /**
     * Provider for the int rpcTimeout, default "10". It follows the null-to-0 rule.
     */
    private final Supplier<InjectableReferenceProvider> rpcTimeoutSupplier;
    /**
     * Provider for the Optional<String> stream. It has no default, so an absent property gives
     * Optional.empty().
     */
    private final Supplier<InjectableReferenceProvider> streamSupplier;
    /**
     * Provider for the Optional<Duration> streamMaxAge. The text is converted to a Duration by the
     * config layer, not by this class, and an absent property yields an empty Optional.
     */
    private final Supplier<InjectableReferenceProvider> streamMaxAgeSupplier;
    /**
     * Provider for streamMaxLength, which is injected as an Optional<String>. No numeric
     * conversion happens at injection time.
     */
    private final Supplier<InjectableReferenceProvider> streamMaxLengthSupplier;
    /**
     * Provider for streamMaxSegmentSize, which is also kept as an Optional<String> of raw text.
     */
    private final Supplier<InjectableReferenceProvider> streamMaxSegmentSizeSupplier;
    /**
     * Provider for the String username, which has a config default and no null fallback.
     */
    private final Supplier<InjectableReferenceProvider> usernameSupplier;
    /**
     * Provider for the String virtualHost. It defaults to "/" when the property is unset.
     */
    private final Supplier<InjectableReferenceProvider> virtualHostSupplier;

    @SuppressWarnings("unchecked")
    public RabbitMqStreamNativeChangeConsumer_Bean(Supplier batchConfirmTimeoutDelegate, Supplier hostDelegate, Supplier idDelegate,
            Supplier legacyHostDelegate, Supplier legacyPortDelegate, Supplier maxConsumersByConnectionDelegate,
            Supplier maxProducersByConnectionDelegate, Supplier maxTrackingConsumersByConnectionDelegate, Supplier nullValueDelegate,
            Supplier passwordDelegate, Supplier portDelegate, Supplier producerBatchPublishingDelayDelegate,
            Supplier producerBatchSizeDelegate, Supplier producerConfirmTimeoutDelegate, Supplier producerEnqueueTimeoutDelegate,
            Supplier producerMaxUnconfirmedMessagesDelegate, Supplier producerNameDelegate, Supplier producerSubEntrySizeDelegate,
            Supplier requestedHeartbeatDelegate, Supplier requestedMaxFrameSizeDelegate, Supplier rpcTimeoutDelegate,
            Supplier streamDelegate, Supplier streamMaxAgeDelegate, Supplier streamMaxLengthDelegate,
            Supplier streamMaxSegmentSizeDelegate, Supplier usernameDelegate, Supplier virtualHostDelegate) {
        // A failure to resolve any class or field, such as a ClassNotFoundException or a field
        // that Reflections.findField cannot find, lands in the catch below. The failure is
        // rethrown without wrapping, so construction stops instead of leaving some final fields
        // unset.
        try {
            // Classes are loaded through the thread's context class loader with initialize set to
            // false, so resolving them here does not run their static initializers. The two
            // Sets.of calls per injection point hold the qualifiers and then all annotations
            // (@Inject plus the @ConfigProperty literal); their element order does not matter.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            // Types
            this.types = Sets.of(Class.forName("io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer", false, cl),
                    new ParameterizedTypeImpl(Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, cl),
                            new Type[] {
                                    new ParameterizedTypeImpl(Class.forName("io.debezium.engine.ChangeEvent", false, cl),
                                            new Type[] {
                                                    Object.class, Object.class }, null)
                            }, null),
                    Object.class, Class.forName("io.debezium.server.BaseChangeConsumer", false, cl));
            // Qualifiers
            this.qualifiers = Sets.of(Default.Literal.INSTANCE, Any.Literal.INSTANCE, new Named_ArcAnnotationLiteral("rabbitmqstream"));

            // InjectionPoint: @Inject jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper
            this.customStreamNameMapperSupplier = new FixedValueSupplier(
                    new InstanceProvider(new ParameterizedTypeImpl(
                            Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader()),
                            new Type[] {
                                    Class.forName("io.debezium.server.StreamNameMapper", false, Thread.currentThread().getContextClassLoader())
                            }, null),
                            Qualifiers.IP_DEFAULT_QUALIFIERS, this,
                            Sets.of(InjectLiteral.INSTANCE), Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper"), -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.batchConfirmTimeout", defaultValue="30") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.batchConfirmTimeout
            this.batchConfirmTimeoutSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, batchConfirmTimeoutDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.batchConfirmTimeout", "30")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.batchConfirmTimeout", "30")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "batchConfirmTimeout"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.host", defaultValue="localhost") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.host
            this.hostSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, hostDelegate,
                            String.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.host", "localhost")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.host", "localhost")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "host"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.id", defaultValue="rabbitmq-stream") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.id
            this.idSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, idDelegate,
                            String.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.id", "rabbitmq-stream")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.id", "rabbitmq-stream")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "id"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.connection.host") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.legacyHost
            this.legacyHostSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, legacyHostDelegate,
                            new ParameterizedTypeImpl(Optional.class,
                                    new Type[] {
                                            String.class
                                    }, null),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.connection.host", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.connection.host", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "legacyHost"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.connection.port") java.util.Optional<java.lang.Integer> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.legacyPort
            this.legacyPortSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, legacyPortDelegate,
                            new ParameterizedTypeImpl(Optional.class,
                                    new Type[] {
                                            Integer.class
                                    }, null),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.connection.port", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.connection.port", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "legacyPort"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.maxConsumersByConnection", defaultValue="256") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.maxConsumersByConnection
            this.maxConsumersByConnectionSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, maxConsumersByConnectionDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.maxConsumersByConnection", "256")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.maxConsumersByConnection", "256"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "maxConsumersByConnection"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.maxProducersByConnection", defaultValue="256") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.maxProducersByConnection
            this.maxProducersByConnectionSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, maxProducersByConnectionDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.maxProducersByConnection", "256")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.maxProducersByConnection", "256"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "maxProducersByConnection"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.maxTrackingConsumersByConnection", defaultValue="50") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.maxTrackingConsumersByConnection
            this.maxTrackingConsumersByConnectionSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, maxTrackingConsumersByConnectionDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.maxTrackingConsumersByConnection", "50")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.maxTrackingConsumersByConnection", "50"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "maxTrackingConsumersByConnection"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.null.value", defaultValue="default") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.nullValue
            this.nullValueSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, nullValueDelegate,
                            String.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.null.value", "default")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.null.value", "default"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "nullValue"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.password", defaultValue="guest") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.password
            this.passwordSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, passwordDelegate,
                            String.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.password", "guest")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.password", "guest"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "password"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.port", defaultValue="5552") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.port
            this.portSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, portDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.port", "5552")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.port", "5552"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "port"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.batchPublishingDelay", defaultValue="100") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerBatchPublishingDelay
            this.producerBatchPublishingDelaySupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, producerBatchPublishingDelayDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.batchPublishingDelay", "100")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.batchPublishingDelay", "100"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "producerBatchPublishingDelay"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.batchSize", defaultValue="100") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerBatchSize
            this.producerBatchSizeSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, producerBatchSizeDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.batchSize", "100")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.batchSize", "100")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "producerBatchSize"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.confirmTimeout", defaultValue="30") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerConfirmTimeout
            this.producerConfirmTimeoutSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, producerConfirmTimeoutDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.confirmTimeout", "30")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.confirmTimeout", "30"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "producerConfirmTimeout"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.enqueueTimeout", defaultValue="10") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerEnqueueTimeout
            this.producerEnqueueTimeoutSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, producerEnqueueTimeoutDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.enqueueTimeout", "10")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.enqueueTimeout", "10"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "producerEnqueueTimeout"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.maxUnconfirmedMessages", defaultValue="10000") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerMaxUnconfirmedMessages
            this.producerMaxUnconfirmedMessagesSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, producerMaxUnconfirmedMessagesDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.maxUnconfirmedMessages", "10000")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.maxUnconfirmedMessages", "10000")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "producerMaxUnconfirmedMessages"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.name") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerName
            this.producerNameSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, producerNameDelegate,
                            new ParameterizedTypeImpl(Optional.class,
                                    new Type[] {
                                            String.class
                                    }, null),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.name", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.name", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "producerName"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.subEntrySize", defaultValue="1") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerSubEntrySize
            this.producerSubEntrySizeSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, producerSubEntrySizeDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.subEntrySize", "1")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.producer.subEntrySize", "1")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "producerSubEntrySize"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.requestedHeartbeat", defaultValue="60") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.requestedHeartbeat
            this.requestedHeartbeatSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, requestedHeartbeatDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.requestedHeartbeat", "60")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.requestedHeartbeat", "60"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "requestedHeartbeat"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.requestedMaxFrameSize", defaultValue="0") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.requestedMaxFrameSize
            this.requestedMaxFrameSizeSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, requestedMaxFrameSizeDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.requestedMaxFrameSize", "0")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.requestedMaxFrameSize", "0"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "requestedMaxFrameSize"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.rpcTimeout", defaultValue="10") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.rpcTimeout
            this.rpcTimeoutSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, rpcTimeoutDelegate,
                            int.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.rpcTimeout", "10")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.rpcTimeout", "10")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "rpcTimeout"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.stream") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.stream
            this.streamSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, streamDelegate,
                            new ParameterizedTypeImpl(Optional.class,
                                    new Type[] {
                                            String.class
                                    }, null),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Sets.of(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "stream"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.stream.maxAge") java.util.Optional<java.time.Duration> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.streamMaxAge
            this.streamMaxAgeSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, streamMaxAgeDelegate,
                            new ParameterizedTypeImpl(Optional.class,
                                    new Type[] {
                                            Duration.class
                                    }, null),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream.maxAge", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream.maxAge", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "streamMaxAge"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.stream.maxLength") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.streamMaxLength
            this.streamMaxLengthSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, streamMaxLengthDelegate,
                            new ParameterizedTypeImpl(Optional.class,
                                    new Type[] {
                                            String.class
                                    }, null),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream.maxLength", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream.maxLength", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "streamMaxLength"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.stream.maxSegmentSize") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.streamMaxSegmentSize
            this.streamMaxSegmentSizeSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, streamMaxSegmentSizeDelegate,
                            new ParameterizedTypeImpl(Optional.class,
                                    new Type[] {
                                            String.class
                                    }, null),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream.maxSegmentSize", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream.maxSegmentSize", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "streamMaxSegmentSize"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.username", defaultValue="guest") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.username
            this.usernameSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, usernameDelegate,
                            String.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.username", "guest")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.username", "guest"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "username"),
                            -1, false));
            // InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.virtualHost", defaultValue="/") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.virtualHost
            this.virtualHostSupplier = new FixedValueSupplier(
                    new CurrentInjectionPointProvider(this, virtualHostDelegate,
                            String.class,
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.virtualHost", "/")),
                            Sets.of(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.virtualHost", "/"), InjectLiteral.INSTANCE),
                            Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "virtualHost"),
                            -1, false));

        } catch (Throwable t) {
            // rethrow lets a checked Throwable such as ClassNotFoundException leave a constructor
            // that declares no checked exceptions, without wrapping it. The leading throw only
            // tells the compiler that this path ends, which satisfies definite assignment of the
            // final fields.
            throw rethrow(t);
        }

    }

    /**
     * Constant identifier of this bean. equals compares beans only by this string, so it has to
     * stay identical to the literal used in equals.
     */
    @java.lang.Override
    public String getIdentifier() {
        return "nKQnCSQEAsw3LN5mLTsjNXor6vk";
    }

    /**
     * Supplier side of the class. It returns this bean itself, so a holder of the Supplier always
     * gets the same shared object and never a new one.
     */
    @java.lang.Override
    public RabbitMqStreamNativeChangeConsumer_Bean get() {
        return this;
    }

    /**
     * Destroys one instance. ClientProxy.unwrap returns the underlying contextual instance when it
     * is given a client proxy, and returns the object unchanged otherwise, so close always runs on
     * the real consumer.
     */
    private void doDestroy(RabbitMqStreamNativeChangeConsumer instance, CreationalContext<RabbitMqStreamNativeChangeConsumer> ctx) {
        ((RabbitMqStreamNativeChangeConsumer)ClientProxy.unwrap(instance)).close();
        // Releasing the creational context destroys the dependent objects recorded in it during
        // doCreate, such as those created through the child contexts. It comes after close, so
        // close can still use them.
        ctx.release();

    }

    /**
     * Container entry point for destruction. Any Throwable from doDestroy, including one from
     * close, is caught here and logged, never rethrown, so one failing consumer does not abort the
     * caller's shutdown sequence.
     */
    @java.lang.Override
    public void destroy(RabbitMqStreamNativeChangeConsumer instance, CreationalContext<RabbitMqStreamNativeChangeConsumer> ctx) {
        try {
            doDestroy(instance, ctx);
        } catch (Throwable t) {
            // With debug logging enabled, the throwable is passed to the logger as an argument so
            // its stack trace is recorded. Otherwise only its toString is appended to the text.
            // Both branches log at error level.
            if(UncaughtExceptions.LOGGER.isDebugEnabled()) {
                UncaughtExceptions.LOGGER.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer, io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"rabbitmqstream\")], target=io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer]", t);
            } else {
                // The message names the bean's types, qualifiers and target class, so the failing
                // bean is identifiable without a stack trace. For example, a close that throws
                // IllegalStateException("x") produces the bean description followed by ":
                // java.lang.IllegalStateException: x".
                StringBuilder builder = new StringBuilder();
                builder.append("Error occurred while destroying instance of CLASS bean [types=[io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer, io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"rabbitmqstream\")], target=io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer]"); builder.append(": "); builder.append(t);
                UncaughtExceptions.LOGGER.error(builder.toString());
            }
        }
    }

    /**
     * Builds one consumer: it runs the no-arg constructor, fills each injected field from its
     * provider, then calls BaseChangeConsumer.init and connect. Each field has its own try block
     * whose wrapper message names that field and injection type, so a failure points straight at
     * the setting involved. Field order among themselves is fixed here, but the point that matters
     * is that every field is set before init and connect run.
     */
    private RabbitMqStreamNativeChangeConsumer doCreate(CreationalContext<RabbitMqStreamNativeChangeConsumer> ctx) {
        try {
                // The constructor runs before any injection, so any field it reads still holds its
                // Java default (0 for ints, null for references).
                RabbitMqStreamNativeChangeConsumer instance = new RabbitMqStreamNativeChangeConsumer();
            // InjectionPoint: @Inject jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper
            try {
                            // FixedValueSupplier hands back the provider built in the bean's
                            // constructor, so every instance created by this bean shares the same
                            // provider objects.
                            InjectableReferenceProvider provider = customStreamNameMapperSupplier.get();
                                // CreationalContextImpl.child gives the provider its own context
                                // nested under ctx, so anything created for this field is tracked
                                // with this instance and released with it. The write goes through
                                // BaseChangeConsumer because that class declares the field.
                                Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", instance, provider.get(CreationalContextImpl.child(provider, ctx)));
            } catch (RuntimeException e) {
                // Wrapping keeps the original exception as the cause and adds which field failed.
                // The wrapper is a RuntimeException, so it passes through the outer catch and
                // create unchanged and reaches the caller as is.
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.batchConfirmTimeout", defaultValue="30") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.batchConfirmTimeout
            try {
                            InjectableReferenceProvider provider = batchConfirmTimeoutSupplier.get();
                                                // The result is held as Object so it can be tested
                                                // for null before it is unboxed into the primitive
                                                // field.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                // Unboxing null into the int field would throw NullPointerException. Only a null
                // result takes this branch, and the field then holds 0, not the declared default
                // 30.
                if(value == null) {
                    value = 0;
                }
                // The value is cast to Integer and auto-unboxed into the int field. A value of any
                // other type fails with ClassCastException, which the catch below wraps with the
                // field's name.
                instance.batchConfirmTimeout = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.batchConfirmTimeout", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.host", defaultValue="localhost") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.host
            try {
                        InjectableReferenceProvider provider = hostSupplier.get();
                                            // Reference-typed fields get no null check, so a null
                                            // lookup result is stored as null in host.
                                            instance.host = (java.lang.String)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.host", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.id", defaultValue="rabbitmq-stream") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.id
            try {
                        InjectableReferenceProvider provider = idSupplier.get();
                                            // id follows the same direct-assignment pattern as
                                            // host.
                                            instance.id = (java.lang.String)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.id", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.connection.host") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.legacyHost
            try {
                        InjectableReferenceProvider provider = legacyHostSupplier.get();
                                            // The cast to Optional<String> checks only Optional at
                                            // run time because of erasure. An element of another
                                            // type would surface only when the Optional's content
                                            // is used.
                                            instance.legacyHost = (java.util.Optional<java.lang.String>)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.legacyHost", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.connection.port") java.util.Optional<java.lang.Integer> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.legacyPort
            try {
                        InjectableReferenceProvider provider = legacyPortSupplier.get();
                                            // The same erasure rule applies: the Integer element
                                            // type of legacyPort is not verified by this cast.
                                            instance.legacyPort = (java.util.Optional<java.lang.Integer>)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.Integer> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.legacyPort", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.maxConsumersByConnection", defaultValue="256") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.maxConsumersByConnection
            try {
                            InjectableReferenceProvider provider = maxConsumersByConnectionSupplier.get();
                                                // This has the same shape as batchConfirmTimeout:
                                                // fetch as Object, replace null with 0, cast and
                                                // unbox.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                // A value of 256 from the default is boxed by the provider and unboxed back to 256
                // here.
                instance.maxConsumersByConnection = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.maxConsumersByConnection", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.maxProducersByConnection", defaultValue="256") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.maxProducersByConnection
            try {
                            InjectableReferenceProvider provider = maxProducersByConnectionSupplier.get();
                                                // maxProducersByConnection uses the identical fetch,
                                                // null check and unbox sequence.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.maxProducersByConnection = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.maxProducersByConnection", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.maxTrackingConsumersByConnection", defaultValue="50") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.maxTrackingConsumersByConnection
            try {
                            InjectableReferenceProvider provider = maxTrackingConsumersByConnectionSupplier.get();
                                                // maxTrackingConsumersByConnection follows the same
                                                // pattern; with its default the field ends at 50.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.maxTrackingConsumersByConnection = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.maxTrackingConsumersByConnection", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.null.value", defaultValue="default") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.nullValue
            try {
                        InjectableReferenceProvider provider = nullValueSupplier.get();
                                            // nullValue holds whatever String the provider
                                            // returns, including the literal text "default" when
                                            // the property is unset.
                                            instance.nullValue = (java.lang.String)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.nullValue", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.password", defaultValue="guest") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.password
            try {
                        InjectableReferenceProvider provider = passwordSupplier.get();
                                            // The password String is assigned without any
                                            // transformation or null check.
                                            instance.password = (java.lang.String)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.password", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.port", defaultValue="5552") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.port
            try {
                            InjectableReferenceProvider provider = portSupplier.get();
                                                // For port, an unset property is expected to arrive
                                                // here as 5552, which passes the null check
                                                // untouched.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                // If the port value is null, the field becomes 0 rather than 5552, since the
                // fallback is a fixed 0.
                if(value == null) {
                    value = 0;
                }
                instance.port = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.port", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.batchPublishingDelay", defaultValue="100") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerBatchPublishingDelay
            try {
                            InjectableReferenceProvider provider = producerBatchPublishingDelaySupplier.get();
                                                // producerBatchPublishingDelay follows the same int
                                                // pattern, ending at 100 with the default.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.producerBatchPublishingDelay = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerBatchPublishingDelay", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.batchSize", defaultValue="100") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerBatchSize
            try {
                            InjectableReferenceProvider provider = producerBatchSizeSupplier.get();
                                                // producerBatchSize follows the same int pattern.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.producerBatchSize = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerBatchSize", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.confirmTimeout", defaultValue="30") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerConfirmTimeout
            try {
                            InjectableReferenceProvider provider = producerConfirmTimeoutSupplier.get();
                                                // producerConfirmTimeout follows the same int
                                                // pattern.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.producerConfirmTimeout = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerConfirmTimeout", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.enqueueTimeout", defaultValue="10") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerEnqueueTimeout
            try {
                            InjectableReferenceProvider provider = producerEnqueueTimeoutSupplier.get();
                                                // producerEnqueueTimeout follows the same int
                                                // pattern.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.producerEnqueueTimeout = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerEnqueueTimeout", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.maxUnconfirmedMessages", defaultValue="10000") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerMaxUnconfirmedMessages
            try {
                            InjectableReferenceProvider provider = producerMaxUnconfirmedMessagesSupplier.get();
                                                // producerMaxUnconfirmedMessages follows the same
                                                // int pattern, ending at 10000 with the default.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.producerMaxUnconfirmedMessages = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerMaxUnconfirmedMessages", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.name") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerName
            try {
                        InjectableReferenceProvider provider = producerNameSupplier.get();
                                            // producerName stays an Optional, so an unset property
                                            // leaves Optional.empty() here rather than null.
                                            instance.producerName = (java.util.Optional<java.lang.String>)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerName", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.producer.subEntrySize", defaultValue="1") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerSubEntrySize
            try {
                            InjectableReferenceProvider provider = producerSubEntrySizeSupplier.get();
                                                // producerSubEntrySize follows the same int pattern,
                                                // ending at 1 with the default.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.producerSubEntrySize = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.producerSubEntrySize", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.requestedHeartbeat", defaultValue="60") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.requestedHeartbeat
            try {
                            InjectableReferenceProvider provider = requestedHeartbeatSupplier.get();
                                                // requestedHeartbeat follows the same int pattern,
                                                // ending at 60 with the default.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.requestedHeartbeat = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.requestedHeartbeat", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.requestedMaxFrameSize", defaultValue="0") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.requestedMaxFrameSize
            try {
                            InjectableReferenceProvider provider = requestedMaxFrameSizeSupplier.get();
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                // For requestedMaxFrameSize, the null fallback and the declared default are both
                // 0, so this branch cannot change the outcome compared with an unset property.
                if(value == null) {
                    value = 0;
                }
                instance.requestedMaxFrameSize = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.requestedMaxFrameSize", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.rpcTimeout", defaultValue="10") int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.rpcTimeout
            try {
                            InjectableReferenceProvider provider = rpcTimeoutSupplier.get();
                                                // rpcTimeout follows the same int pattern, ending at
                                                // 10 with the default.
                                                Object value = provider.get(CreationalContextImpl.child(provider, ctx));
                if(value == null) {
                    value = 0;
                }
                instance.rpcTimeout = (java.lang.Integer)value;
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.rpcTimeout", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.stream") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.stream
            try {
                        InjectableReferenceProvider provider = streamSupplier.get();
                                            // The stream name is injected as an Optional and is
                                            // empty when the property is absent.
                                            instance.stream = (java.util.Optional<java.lang.String>)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.stream", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.stream.maxAge") java.util.Optional<java.time.Duration> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.streamMaxAge
            try {
                        InjectableReferenceProvider provider = streamMaxAgeSupplier.get();
                                            // The Duration inside streamMaxAge has already been
                                            // converted by the config layer. This line only casts
                                            // it.
                                            instance.streamMaxAge = (java.util.Optional<java.time.Duration>)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.time.Duration> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.streamMaxAge", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.stream.maxLength") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.streamMaxLength
            try {
                        InjectableReferenceProvider provider = streamMaxLengthSupplier.get();
                                            // streamMaxLength stays text at this point; this block
                                            // does no parsing.
                                            instance.streamMaxLength = (java.util.Optional<java.lang.String>)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.streamMaxLength", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.stream.maxSegmentSize") java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.streamMaxSegmentSize
            try {
                        InjectableReferenceProvider provider = streamMaxSegmentSizeSupplier.get();
                                            // streamMaxSegmentSize is likewise stored as an
                                            // Optional of raw text.
                                            instance.streamMaxSegmentSize = (java.util.Optional<java.lang.String>)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.streamMaxSegmentSize", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.username", defaultValue="guest") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.username
            try {
                        InjectableReferenceProvider provider = usernameSupplier.get();
                                            // username is assigned directly, like the other String
                                            // fields.
                                            instance.username = (java.lang.String)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.username", e);
            }// InjectionPoint: @ConfigProperty(name="debezium.sink.rabbitmqstream.virtualHost", defaultValue="/") java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.virtualHost
            try {
                        InjectableReferenceProvider provider = virtualHostSupplier.get();
                                            // virtualHost is the last injected field. After it,
                                            // every field has been set and the lifecycle calls
                                            // follow.
                                            instance.virtualHost = (java.lang.String)provider.get(CreationalContextImpl.child(provider, ctx));
            } catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.virtualHost", e);
            }
            // PostConstruct: io.debezium.server.BaseChangeConsumer.init()
            Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class<?>[0], instance, new Object[0]);
            // connect runs only after the reflective init call has returned, so it sees every
            // injected field and whatever init prepared. If init or connect throws, the exception
            // leaves through the outer catch and no instance is returned.
            instance.connect();
            return instance;
        } catch (Throwable t) {
            // Any Throwable, including a checked one from the reflective init call, leaves here
            // unwrapped. create then decides whether to rethrow it or wrap it.
            throw rethrow(t);
        }
    }

    /**
     * RuntimeExceptions, including the per-field wrappers, pass through unchanged. A checked
     * exception that rethrow let out of doCreate is wrapped in CreationException. Errors are not
     * Exceptions, so they bypass this catch entirely.
     */
    @java.lang.Override
    public RabbitMqStreamNativeChangeConsumer create(CreationalContext<RabbitMqStreamNativeChangeConsumer> ctx) {
        try {
            return doCreate(ctx);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
            throw (RuntimeException)e;
            throw new CreationException(e);
        }
    }

    /**
     * Unlike create, this also records the new instance as a dependency of the parent creational
     * context, which ties its destruction to that context.
     */
    @java.lang.Override
    public RabbitMqStreamNativeChangeConsumer get(CreationalContext<RabbitMqStreamNativeChangeConsumer> ctx) {
        RabbitMqStreamNativeChangeConsumer instance = create(ctx);
        // Registration happens only after create succeeds. If creation throws, nothing is added to
        // the parent context.
        CreationalContextImpl.addDependencyToParent(this, instance, ctx);
        return instance;
    }

    /**
     * This returns the same set object every time; it is not copied per call.
     */
    @java.lang.Override
    public java.util.Set<Type> getTypes() {
        return types;
    }

    /**
     * This returns the qualifier set built once in the constructor.
     */
    @java.lang.Override
    public java.util.Set<Annotation> getQualifiers() {
        return qualifiers;

    }

    /**
     * The bean class is the consumer itself, matching the target named in the destroy log message.
     */
    @java.lang.Override
    public Class<?> getBeanClass() {
        return RabbitMqStreamNativeChangeConsumer.class;
    }

    @java.lang.Override
    public String getName() {
        return "rabbitmqstream";
    }

    /**
     * This always returns false, so the bean is never excluded from resolution.
     */
    @java.lang.Override
    public boolean isSuppressed() {
        return false;
    }

    /**
     * Two beans are equal when they are the same object, or when the other is an InjectableBean
     * reporting the same identifier string. Types, qualifiers and bean class are not compared, and
     * null or non-bean arguments give false.
     */
    @java.lang.Override
    public boolean equals(java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj != null) {
            if (obj instanceof io.quarkus.arc.InjectableBean) {
                io.quarkus.arc.InjectableBean other = (io.quarkus.arc.InjectableBean) obj;
                // Calling equals on the literal means a null identifier from the other bean yields
                // false instead of a NullPointerException.
                return "nKQnCSQEAsw3LN5mLTsjNXor6vk".equals(other.getIdentifier());
            }
            return false;
        }
        return false;
    }

    /**
     * A fixed constant for this class, so every instance hashes alike. equals needs this when two
     * of these beans share the identifier.
     */
    @java.lang.Override
    public int hashCode() {
        return -1967854791;
    }

    /**
     * Beans.toString builds the text from this bean's own description.
     */
    @java.lang.Override
    public java.lang.String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast is not checked at run time, and the original throwable
        // propagates with its type and stack trace intact. The RuntimeException return type lets
        // callers write throw rethrow(t), although the method never returns normally.
        throw (T) thrown;
    }
}
