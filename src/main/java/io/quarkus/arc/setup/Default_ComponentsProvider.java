/*
 * Hands the ArC container what it needs at boot. Two reusable factories are built first, one for
 * @ConfigProperty injection and one for the DebeziumServerConfig mapping. The ConnectorLifecycle
 * and DebeziumServer beans are created before the list, so the beans and observers that depend on
 * them share those exact objects. After them come the sink consumers, the health reporter and the
 * request bean.
 */
package io.quarkus.arc.setup;

import io.debezium.server.ConnectorLifecycle_Bean;
import io.debezium.server.DebeziumServerConfig;
import io.debezium.server.DebeziumServer_Bean;
import io.debezium.server.DebeziumServer_Observer_start;
import io.debezium.server.DebeziumServer_Observer_stop;
import io.debezium.server.kinesis.KinesisChangeConsumer_Bean;
import io.debezium.server.milvus.MilvusChangeConsumer_Bean;
import io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer_Bean;
import io.debezium.server.pravega.PravegaChangeConsumer_Bean;
import io.debezium.server.pubsub.PubSubChangeConsumer_Bean;
import io.debezium.server.pubsub.PubSubLiteChangeConsumer_Bean;
import io.debezium.server.pulsar.PulsarChangeConsumer_Bean;
import io.debezium.server.qdrant.QdrantChangeConsumer_Bean;
import io.debezium.server.rabbitmq.RabbitMqStreamChangeConsumer_Bean;
import io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer_Bean;
import io.debezium.server.rest.signal.SignalResource_Bean;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.CurrentContextFactory;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableObserverMethod;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.InjectionPointProvider;
import io.quarkus.arc.impl.SyntheticCreationalContextImpl;
import io.quarkus.arc.runtime.ConfigBeanCreator;
import io.quarkus.arc.runtime.ConfigMappingCreator;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest_Bean;
import io.smallrye.health.SmallRyeHealthReporter_Bean;

import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.spi.InjectionPoint;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Creates every bean, observer and qualifier of the application for the ArC container.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents(CurrentContextFactory currentContextFactory) {
        // One factory serves every @ConfigProperty injection point; its map carries only the
        // required type, so nothing here tells one property from another.
        Supplier<InjectableReferenceProvider> configProperty = () -> ctx -> new ConfigBeanCreator()
                .create(ctx, Map.of("requiredType", "java.lang.Object"));
        // Builds DebeziumServerConfig from the debezium prefix and hands the creator the current
        // injection point under the Default qualifier.
        Supplier<InjectableReferenceProvider> configMapping = () -> ctx -> new ConfigMappingCreator()
                .create(new SyntheticCreationalContextImpl<>(ctx,
                        Map.of("type", DebeziumServerConfig.class, "prefix", "debezium"),
                        Map.of(new SyntheticCreationalContextImpl.TypeAndQualifiers(InjectionPoint.class,
                                new Annotation[] { Default.Literal.INSTANCE }), InjectionPointProvider.getCurrent(ctx))));

        // A single object is both registered in the list and handed to DebeziumServer_Bean, so the
        // server's health reference and the registered liveness check come from one bean.
        ConnectorLifecycle_Bean connectorLifecycle = new ConnectorLifecycle_Bean();
        // The lambda returns the connectorLifecycle already assigned above; debeziumServer is in
        // turn captured by SignalResource_Bean and both observers.
        DebeziumServer_Bean debeziumServer = new DebeziumServer_Bean(() -> connectorLifecycle);
        // The number of configProperty arguments follows each consumer bean's constructor and
        // ranges from 1 for Kinesis to 27 for the RabbitMQ native stream consumer.
        List<InjectableBean<?>> beans = List.of(
                connectorLifecycle,
                debeziumServer,
                new SignalResource_Bean((Supplier) configMapping, () -> debeziumServer),
                new NatsJetStreamChangeConsumer_Bean(configProperty, configProperty, configProperty, configProperty,
                        configProperty, configProperty, configProperty, configProperty),
                new RabbitMqStreamChangeConsumer_Bean(configProperty, configProperty, configProperty, configProperty,
                        configProperty, configProperty, configProperty, configProperty, configProperty),
                new RabbitMqStreamNativeChangeConsumer_Bean(configProperty, configProperty, configProperty, configProperty,
                        configProperty, configProperty, configProperty, configProperty, configProperty, configProperty,
                        configProperty, configProperty, configProperty, configProperty, configProperty, configProperty,
                        configProperty, configProperty, configProperty, configProperty, configProperty, configProperty,
                        configProperty, configProperty, configProperty, configProperty, configProperty),
                new KinesisChangeConsumer_Bean(configProperty),
                new PubSubChangeConsumer_Bean(configProperty, configProperty, configProperty, configProperty, configProperty,
                        configProperty, configProperty, configProperty, configProperty, configProperty, configProperty,
                        configProperty, configProperty, configProperty, configProperty, configProperty, configProperty,
                        configProperty, configProperty, configProperty, configProperty, configProperty),
                new PubSubLiteChangeConsumer_Bean(configProperty, configProperty, configProperty),
                new PulsarChangeConsumer_Bean(configProperty, configProperty, configProperty, configProperty, configProperty),
                new PravegaChangeConsumer_Bean(configProperty, configProperty),
                new MilvusChangeConsumer_Bean(configProperty, configProperty, configProperty),
                new QdrantChangeConsumer_Bean(configProperty, configProperty, configProperty, configProperty),
                new SmallRyeHealthReporter_Bean(),
                new CurrentVertxRequest_Bean());
        // Both observers take debeziumServer, and its identifier is the one they report as their
        // declaring bean.
        List<InjectableObserverMethod<?>> observers = List.of(
                new DebeziumServer_Observer_start(debeziumServer),
                new DebeziumServer_Observer_stop(debeziumServer));
        // Apart from the beans and observers, the arguments are empty except for a map naming the
        // ConfigProperty members name and defaultValue, and the set of qualifier annotation names,
        // which includes CustomConsumerBuilder, Liveness and the other health qualifiers.
        return new Components(beans, observers, Collections.emptyList(), Collections.emptySet(), Collections.emptyMap(),
                Collections::emptyList,
                Map.of("org.eclipse.microprofile.config.inject.ConfigProperty", Set.of("name", "defaultValue")),
                Set.of("jakarta.enterprise.inject.Default",
                        "jakarta.enterprise.inject.Any",
                        "jakarta.inject.Named",
                        "jakarta.enterprise.context.Initialized",
                        "jakarta.enterprise.context.BeforeDestroyed",
                        "jakarta.enterprise.context.Destroyed",
                        "io.debezium.server.CustomConsumerBuilder",
                        "org.eclipse.microprofile.config.inject.ConfigProperty",
                        "org.eclipse.microprofile.health.Liveness",
                        "org.eclipse.microprofile.health.Readiness",
                        "org.eclipse.microprofile.health.Startup",
                        "io.smallrye.health.api.Wellness",
                        "io.smallrye.health.api.HealthGroup"),
                Collections.emptyMap());
    }
}
