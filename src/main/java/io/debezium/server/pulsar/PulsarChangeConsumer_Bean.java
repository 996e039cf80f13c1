/*
 * Creates, injects, starts and disposes of PulsarChangeConsumer instances for the CDI container,
 * and describes them through bean types, qualifiers and a name. The constructor wraps each
 * supplied configuration supplier, and an Instance<StreamNameMapper> lookup, into a provider for
 * the matching field. It also builds the type and qualifier sets once. A request runs through
 * get(CreationalContext), then create, then doCreate: doCreate fills six fields in a fixed order,
 * runs BaseChangeConsumer.init and then connect. destroy closes the instance and releases its
 * creational context, logging any failure instead of propagating it.
 */
package io.debezium.server.pulsar;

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

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;
import org.jboss.logging.Logger;

/**
 * Serves both as the bean description and as a Supplier of itself, because get() returns this.
 */
public class PulsarChangeConsumer_Bean implements InjectableBean, Supplier {

    /**
     * Built once in the constructor; getTypes returns this same set each time, so lookups by any
     * of its types find this bean.
     */
    private final Set types;

    private final Set qualifiers;

    /**
     * Each provider field holds a FixedValueSupplier around an injection-point provider; doCreate
     * casts the supplied value to InjectableReferenceProvider.
     */
    private final Supplier pulsarTimeoutProvider;

    private final Supplier customStreamNameMapperProvider;

    private final Supplier batcherBuilderConfigProvider;

    private final Supplier pulsarNullKeyProvider;

    private final Supplier pulsarNamespaceProvider;

    private final Supplier pulsarTenantProvider;

    /**
     * The five parameters supply the resolved configuration values for the String and Integer
     * fields. The stream name mapper has no parameter because it is resolved through an
     * InstanceProvider instead. Any failure, including a class that cannot be loaded, leaves the
     * object unbuilt.
     */
    public PulsarChangeConsumer_Bean(Supplier batcherBuilderConfigSupplier, Supplier nullKeySupplier, Supplier pulsarNamespaceSupplier, Supplier pulsarTenantSupplier, Supplier timeoutSupplier) {
        try {
            // Passing false to Class.forName loads each class without running its static
            // initializers.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Type mapperType = Class.forName("io.debezium.server.StreamNameMapper", false, Thread.currentThread().getContextClassLoader());
            // Builds the parameterized type Instance<StreamNameMapper>, which is the declared type
            // of the mapper field.
            Type mapperInstanceType = new ParameterizedTypeImpl(Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread()
                    .getContextClassLoader()), new Type[] { mapperType }, null);
            Set mapperAnnotations = new HashSet();
            mapperAnnotations.add(InjectLiteral.INSTANCE);
            // The mapper field is looked up on BaseChangeConsumer, the class that declares it;
            // doCreate later writes it through that same class.
            Field mapperField = Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper");
            // Uses the default injection-point qualifiers because the mapper field carries only
            // @Inject in its annotation set.
            InstanceProvider instanceProvider = new InstanceProvider(mapperInstanceType, Qualifiers.IP_DEFAULT_QUALIFIERS, this, mapperAnnotations, mapperField, -1, false);
            customStreamNameMapperProvider = new FixedValueSupplier(instanceProvider);
            Set batcherBuilderQualifiers = new HashSet();
            // The qualifier set holds only the ConfigProperty literal, while the annotation set
            // adds @Inject. The same pairing, with its own property name and default, repeats for
            // the null key, namespace, tenant and timeout fields.
            batcherBuilderQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.producer.batcherBuilder", "DEFAULT"));
            Set batcherBuilderAnnotations = new HashSet();
            batcherBuilderAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.producer.batcherBuilder", "DEFAULT"));
            batcherBuilderAnnotations.add(InjectLiteral.INSTANCE);
            Field batcherBuilderField = Reflections.findField(PulsarChangeConsumer.class, "batcherBuilderConfig");
            // CurrentInjectionPointProvider exposes this field's injection-point metadata, meaning
            // its type, qualifiers and annotations, while the delegate supplier produces the
            // value.
            CurrentInjectionPointProvider batcherBuilderInjectionPointProvider = new CurrentInjectionPointProvider(this, batcherBuilderConfigSupplier, String.class, batcherBuilderQualifiers, batcherBuilderAnnotations, batcherBuilderField, -1, false);
            batcherBuilderConfigProvider = new FixedValueSupplier(batcherBuilderInjectionPointProvider);
            Set nullKeyQualifiers = new HashSet();
            nullKeyQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.null.key", "default"));
            Set nullKeyAnnotations = new HashSet();
            nullKeyAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.null.key", "default"));
            nullKeyAnnotations.add(InjectLiteral.INSTANCE);
            Field nullKeyField = Reflections.findField(PulsarChangeConsumer.class, "nullKey");
            CurrentInjectionPointProvider nullKeyInjectionPointProvider = new CurrentInjectionPointProvider(this, nullKeySupplier, String.class, nullKeyQualifiers, nullKeyAnnotations, nullKeyField, -1, false);
            pulsarNullKeyProvider = new FixedValueSupplier(nullKeyInjectionPointProvider);
            Set namespaceQualifiers = new HashSet();
            namespaceQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.namespace", "default"));
            Set namespaceAnnotations = new HashSet();
            namespaceAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.namespace", "default"));
            namespaceAnnotations.add(InjectLiteral.INSTANCE);
            Field namespaceField = Reflections.findField(PulsarChangeConsumer.class, "pulsarNamespace");
            CurrentInjectionPointProvider namespaceInjectionPointProvider = new CurrentInjectionPointProvider(this, pulsarNamespaceSupplier, String.class, namespaceQualifiers, namespaceAnnotations, namespaceField, -1, false);
            pulsarNamespaceProvider = new FixedValueSupplier(namespaceInjectionPointProvider);
            Set tenantQualifiers = new HashSet();
            tenantQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.tenant", "public"));
            Set tenantAnnotations = new HashSet();
            tenantAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.tenant", "public"));
            tenantAnnotations.add(InjectLiteral.INSTANCE);
            Field tenantField = Reflections.findField(PulsarChangeConsumer.class, "pulsarTenant");
            CurrentInjectionPointProvider tenantInjectionPointProvider = new CurrentInjectionPointProvider(this, pulsarTenantSupplier, String.class, tenantQualifiers, tenantAnnotations, tenantField, -1, false);
            pulsarTenantProvider = new FixedValueSupplier(tenantInjectionPointProvider);
            Set timeoutQualifiers = new HashSet();
            // Unlike the four String fields, timeout is declared as Integer with the literal
            // default "0", and doCreate casts its value to Integer.
            timeoutQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.timeout", "0"));
            Set timeoutAnnotations = new HashSet();
            timeoutAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.timeout", "0"));
            timeoutAnnotations.add(InjectLiteral.INSTANCE);
            Field timeoutField = Reflections.findField(PulsarChangeConsumer.class, "timeout");
            CurrentInjectionPointProvider timeoutInjectionPointProvider = new CurrentInjectionPointProvider(this, timeoutSupplier, Integer.class, timeoutQualifiers, timeoutAnnotations, timeoutField, -1, false);
            pulsarTimeoutProvider = new FixedValueSupplier(timeoutInjectionPointProvider);
            // The four bean types are ChangeConsumer<ChangeEvent<Object, Object>>, the concrete
            // class, Object and BaseChangeConsumer.
            Object[] beanTypes = new Object[4];
            beanTypes[0] = new ParameterizedTypeImpl(Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, classLoader), new Type[] { new ParameterizedTypeImpl(Class.forName("io.debezium.engine.ChangeEvent", false, classLoader), new Type[] { Object.class, Object.class }, null) }, null);
            beanTypes[1] = Class.forName("io.debezium.server.pulsar.PulsarChangeConsumer", false, classLoader);
            beanTypes[2] = Object.class;
            beanTypes[3] = Class.forName("io.debezium.server.BaseChangeConsumer", false, classLoader);
            this.types = Sets.of(beanTypes);
            // @Named("pulsar") matches the value getName returns, so lookups by that name resolve
            // to this bean.
            Object[] beanQualifiers = new Object[3];
            beanQualifiers[0] = Default.Literal.INSTANCE;
            beanQualifiers[1] = Any.Literal.INSTANCE;
            beanQualifiers[2] = new Named_ArcAnnotationLiteral("pulsar");
            this.qualifiers = Sets.of(beanQualifiers);
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the caught Throwable unchanged, so checked errors such as
            // ClassNotFoundException escape without being declared or wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * equals compares against this fixed identifier, so any InjectableBean that reports the same
     * identifier counts as equal.
     */
    public String getIdentifier() {
        return "pDnwpyL_-Rw3zTULPls154iVyVI";
    }

    public Object get() {
        return this;
    }

    /**
     * unwrap strips a client proxy if one is passed, so close runs on the real instance. Releasing
     * the creational context afterwards disposes of the dependents created for the injected
     * fields.
     */
    private void doDestroy(PulsarChangeConsumer pulsarChangeConsumer, CreationalContext creationalContext) {
        ClientProxy.unwrap(pulsarChangeConsumer).close();
        creationalContext.release();
    }

    /**
     * Errors are swallowed and only logged. With debug enabled, the full stack trace is logged.
     * Otherwise the message carries only the throwable's toString.
     */
    public void destroy(PulsarChangeConsumer pulsarChangeConsumer, CreationalContext creationalContext) {
        try {
            doDestroy(pulsarChangeConsumer, creationalContext);
        } catch (Throwable throwable) {
            Logger logger = UncaughtExceptions.LOGGER;
            if (logger.isDebugEnabled()) {
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, io.debezium.server.pulsar.PulsarChangeConsumer, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"pulsar\")], target=io.debezium.server.pulsar.PulsarChangeConsumer]", throwable);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, io.debezium.server.pulsar.PulsarChangeConsumer, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"pulsar\")], target=io.debezium.server.pulsar.PulsarChangeConsumer]");
                stringBuilder.append(": ");
                stringBuilder.append(throwable);
                logger.error(stringBuilder.toString());
            }
        }
    }

    /**
     * Satisfies the untyped destroy of InjectableBean. An argument that is not a
     * PulsarChangeConsumer fails the cast with a ClassCastException before reaching the logging
     * catch.
     */
    public void destroy(Object object, CreationalContext creationalContext) {
        destroy((PulsarChangeConsumer) object, creationalContext);
    }

    /**
     * Steps run in a fixed order. The no-argument constructor comes first, then the mapper,
     * batcher builder, null key, namespace, tenant and timeout fields, then init, then connect. A
     * RuntimeException while injecting a field is wrapped with a message naming that field, and
     * the steps after it do not run.
     */
    private PulsarChangeConsumer doCreate(CreationalContext creationalContext) {
        try {
            PulsarChangeConsumer pulsarChangeConsumer = new PulsarChangeConsumer();
            InjectableReferenceProvider injectableReferenceProvider;
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) customStreamNameMapperProvider.get();
                // Each field gets its own child context tied to the consumer's context, so objects
                // produced for the injection are released together with the consumer in doDestroy.
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object streamNameMapper = injectableReferenceProvider.get(creationalContextImpl);
                // This field is written reflectively through BaseChangeConsumer, while the fields
                // declared on PulsarChangeConsumer are assigned directly.
                Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", pulsarChangeConsumer, streamNameMapper);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) batcherBuilderConfigProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object batcherBuilderConfig = injectableReferenceProvider.get(creationalContextImpl);
                // A supplied value that is not a String raises a ClassCastException, which the
                // surrounding catch wraps with the field name.
                pulsarChangeConsumer.batcherBuilderConfig = (String) batcherBuilderConfig;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pulsar.PulsarChangeConsumer.batcherBuilderConfig", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) pulsarNullKeyProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object nullKey = injectableReferenceProvider.get(creationalContextImpl);
                pulsarChangeConsumer.nullKey = (String) nullKey;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pulsar.PulsarChangeConsumer.nullKey", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) pulsarNamespaceProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object pulsarNamespace = injectableReferenceProvider.get(creationalContextImpl);
                pulsarChangeConsumer.pulsarNamespace = (String) pulsarNamespace;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pulsar.PulsarChangeConsumer.pulsarNamespace", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) pulsarTenantProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object pulsarTenant = injectableReferenceProvider.get(creationalContextImpl);
                pulsarChangeConsumer.pulsarTenant = (String) pulsarTenant;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pulsar.PulsarChangeConsumer.pulsarTenant", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) pulsarTimeoutProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object pulsarTimeout = injectableReferenceProvider.get(creationalContextImpl);
                // For example, if the supplier yields the String "0" instead of an Integer, the
                // cast fails and the error names PulsarChangeConsumer.timeout.
                pulsarChangeConsumer.timeout = (Integer) pulsarTimeout;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pulsar.PulsarChangeConsumer.timeout", runtimeException);
            }
            // init is invoked reflectively with no arguments only after all six fields are set, so
            // it sees the injected mapper. connect follows init.
            Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class[] {}, pulsarChangeConsumer, new Object[] {});
            pulsarChangeConsumer.connect();
            return pulsarChangeConsumer;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A RuntimeException from doCreate passes through unchanged, and any other Exception is
     * wrapped in a CreationException. An Error skips the inner catch and is rethrown as-is by the
     * outer one.
     */
    public PulsarChangeConsumer create(CreationalContext creationalContext) {
        try {
            try {
                return doCreate(creationalContext);
            } catch (Exception exception) {
                if (exception instanceof RuntimeException) {
                    throw (RuntimeException) exception;
                }
                throw new CreationException(exception);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Registering the new instance with the parent context makes the parent's release destroy it
     * as a dependent.
     */
    public PulsarChangeConsumer get(CreationalContext creationalContext) {
        PulsarChangeConsumer pulsarChangeConsumer = create(creationalContext);
        CreationalContextImpl.addDependencyToParent(this, pulsarChangeConsumer, creationalContext);
        return pulsarChangeConsumer;
    }

    public Set getTypes() {
        return types;
    }

    public Set getQualifiers() {
        return qualifiers;
    }

    public Class getBeanClass() {
        return PulsarChangeConsumer.class;
    }

    public String getName() {
        return "pulsar";
    }

    /**
     * Always reports the bean as not suppressed, so it stays eligible for resolution.
     */
    public boolean isSuppressed() {
        return false;
    }

    /**
     * The identity check comes first, and null is rejected before the instanceof test. Objects
     * that are not InjectableBean instances are never equal.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null) {
            return false;
        } else if (object instanceof InjectableBean) {
            return "pDnwpyL_-Rw3zTULPls154iVyVI".equals(((InjectableBean) object).getIdentifier());
        } else {
            return false;
        }
    }

    /**
     * The constant keeps every instance of this class hashing alike, which is consistent with
     * equals comparing by the fixed identifier.
     */
    public int hashCode() {
        return -1678408741;
    }

    /**
     * Delegates formatting to Beans.toString so the text follows the container's common bean
     * description.
     */
    public String toString() {
        return Beans.toString(this);
    }

    /**
     * At call sites V is inferred as RuntimeException, which lets checked throwables pass without
     * a throws clause. The method never returns normally; its return type lets callers write throw
     * sneakyThrow(...) so the compiler sees the branch end.
     */
    private static <V extends Throwable> RuntimeException sneakyThrow(Throwable th) throws V {
        throw (V) th;
    }
}
