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

public class PulsarChangeConsumer_Bean implements InjectableBean, Supplier {

    private final Set types;

    private final Set qualifiers;

    private final Supplier pulsarTimeoutProvider;

    private final Supplier customStreamNameMapperProvider;

    private final Supplier batcherBuilderConfigProvider;

    private final Supplier pulsarNullKeyProvider;

    private final Supplier pulsarNamespaceProvider;

    private final Supplier pulsarTenantProvider;

    public PulsarChangeConsumer_Bean(Supplier supplier, Supplier supplier1, Supplier supplier2, Supplier supplier3, Supplier supplier4) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Set qualifiers = Qualifiers.IP_DEFAULT_QUALIFIERS;
            Type type = (Type) Class.forName("io.debezium.server.StreamNameMapper", false, Thread.currentThread().getContextClassLoader());
            Type type1 = new ParameterizedTypeImpl((Type) Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread()
                    .getContextClassLoader()), new Type[] { type }, null);
            Set set = new HashSet();
            InjectLiteral injectLiteral = InjectLiteral.INSTANCE;
            set.add(injectLiteral);
            Field field = Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper");
            InstanceProvider instanceProvider = new InstanceProvider(type1, qualifiers, this, set, field, -1, false);
            customStreamNameMapperProvider = new FixedValueSupplier(instanceProvider);
            Set set2 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.producer.batcherBuilder", "DEFAULT");
            set2.add(configProperty_ArcAnnotationLiteral);
            Set set3 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral1 = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.producer.batcherBuilder", "DEFAULT");
            set3.add(configProperty_ArcAnnotationLiteral1);
            InjectLiteral injectLiteral1 = InjectLiteral.INSTANCE;
            set3.add(injectLiteral1);
            Field field1 = Reflections.findField(PulsarChangeConsumer.class, "batcherBuilderConfig");
            CurrentInjectionPointProvider currentInjectionPointProvider = new CurrentInjectionPointProvider(this, supplier, String.class, set2, set3, field1, -1, false);
            batcherBuilderConfigProvider = new FixedValueSupplier(currentInjectionPointProvider);
            Set set4 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral2 = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.null.key", "default");
            set4.add(configProperty_ArcAnnotationLiteral2);
            Set set5 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral3 = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.null.key", "default");
            set5.add(configProperty_ArcAnnotationLiteral3);
            InjectLiteral injectLiteral2 = InjectLiteral.INSTANCE;
            set5.add(injectLiteral2);
            Field field2 = Reflections.findField(PulsarChangeConsumer.class, "nullKey");
            CurrentInjectionPointProvider currentInjectionPointProvider1 = new CurrentInjectionPointProvider(this, supplier1, String.class, set4, set5, field2, -1, false);
            pulsarNullKeyProvider = new FixedValueSupplier(currentInjectionPointProvider1);
            Set set6 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral4 = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.namespace", "default");
            set6.add(configProperty_ArcAnnotationLiteral4);
            Set set7 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral5 = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.namespace", "default");
            set7.add(configProperty_ArcAnnotationLiteral5);
            InjectLiteral injectLiteral3 = InjectLiteral.INSTANCE;
            set7.add(injectLiteral3);
            Field field3 = Reflections.findField(PulsarChangeConsumer.class, "pulsarNamespace");
            CurrentInjectionPointProvider currentInjectionPointProvider2 = new CurrentInjectionPointProvider(this, supplier2, String.class, set6, set7, field3, -1, false);
            pulsarNamespaceProvider = new FixedValueSupplier(currentInjectionPointProvider2);
            Set set8 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral6 = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.tenant", "public");
            set8.add(configProperty_ArcAnnotationLiteral6);
            Set set9 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral7 = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.tenant", "public");
            set9.add(configProperty_ArcAnnotationLiteral7);
            InjectLiteral injectLiteral4 = InjectLiteral.INSTANCE;
            set9.add(injectLiteral4);
            Field field4 = Reflections.findField(PulsarChangeConsumer.class, "pulsarTenant");
            CurrentInjectionPointProvider currentInjectionPointProvider3 = new CurrentInjectionPointProvider(this, supplier3, String.class, set8, set9, field4, -1, false);
            pulsarTenantProvider = new FixedValueSupplier(currentInjectionPointProvider3);
            Set set10 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral8 = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.timeout", "0");
            set10.add(configProperty_ArcAnnotationLiteral8);
            Set set11 = new HashSet();
            ConfigProperty_ArcAnnotationLiteral configProperty_ArcAnnotationLiteral9 = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.pulsar.timeout", "0");
            set11.add(configProperty_ArcAnnotationLiteral9);
            InjectLiteral injectLiteral5 = InjectLiteral.INSTANCE;
            set11.add(injectLiteral5);
            Field field5 = Reflections.findField(PulsarChangeConsumer.class, "timeout");
            CurrentInjectionPointProvider currentInjectionPointProvider4 = new CurrentInjectionPointProvider(this, supplier4, Integer.class, set10, set11, field5, -1, false);
            pulsarTimeoutProvider = new FixedValueSupplier(currentInjectionPointProvider4);
            Object[] objArray = new Object[4];
            ParameterizedTypeImpl parameterizedTypeImpl = new ParameterizedTypeImpl((Type) Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, classLoader), new Type[] { new ParameterizedTypeImpl((Type) Class.forName("io.debezium.engine.ChangeEvent", false, classLoader), new Type[] { Object.class, Object.class }, null) }, null);
            objArray[0] = parameterizedTypeImpl;
            objArray[1] = Class.forName("io.debezium.server.pulsar.PulsarChangeConsumer", false, classLoader);
            objArray[2] = Object.class;
            objArray[3] = Class.forName("io.debezium.server.BaseChangeConsumer", false, classLoader);
            this.types = Sets.of(objArray);
            Object[] objArray1 = new Object[3];
            objArray1[0] = Default.Literal.INSTANCE;
            objArray1[1] = Any.Literal.INSTANCE;
            objArray1[2] = new Named_ArcAnnotationLiteral("pulsar");
            this.qualifiers = Sets.of(objArray1);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public String getIdentifier() {
        return "pDnwpyL_-Rw3zTULPls154iVyVI";
    }

    public Object get() {
        return this;
    }

    private void doDestroy(PulsarChangeConsumer pulsarChangeConsumer, CreationalContext creationalContext) {
        PulsarChangeConsumer pulsarChangeConsumer1 = ClientProxy.unwrap(pulsarChangeConsumer);
        pulsarChangeConsumer1.close();
        creationalContext.release();
    }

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

    public void destroy(Object object, CreationalContext creationalContext) {
        destroy((PulsarChangeConsumer) object, creationalContext);
    }

    private PulsarChangeConsumer doCreate(CreationalContext creationalContext) {
        try {
            PulsarChangeConsumer pulsarChangeConsumer = new PulsarChangeConsumer();
            InjectableReferenceProvider injectableReferenceProvider;
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) customStreamNameMapperProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object streamNameMapper = injectableReferenceProvider.get(creationalContextImpl);
                Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", pulsarChangeConsumer, streamNameMapper);
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) batcherBuilderConfigProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object injectedBuilder = injectableReferenceProvider.get(creationalContextImpl);
                pulsarChangeConsumer.batcherBuilderConfig = (String) injectedBuilder;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pulsar.PulsarChangeConsumer.batcherBuilderConfig", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) pulsarNullKeyProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object dftNullKey = injectableReferenceProvider.get(creationalContextImpl);
                pulsarChangeConsumer.nullKey = (String) dftNullKey;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pulsar.PulsarChangeConsumer.nullKey", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) pulsarNamespaceProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object dftPulsarNamespace = injectableReferenceProvider.get(creationalContextImpl);
                pulsarChangeConsumer.pulsarNamespace = (String) dftPulsarNamespace;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pulsar.PulsarChangeConsumer.pulsarNamespace", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) pulsarTenantProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object dftPulsarTenant = injectableReferenceProvider.get(creationalContextImpl);
                pulsarChangeConsumer.pulsarTenant = (String) dftPulsarTenant;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.pulsar.PulsarChangeConsumer.pulsarTenant", runtimeException);
            }
            try {
                injectableReferenceProvider = (InjectableReferenceProvider) pulsarTimeoutProvider.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
                Object pulsarTimeout = injectableReferenceProvider.get(creationalContextImpl);
                pulsarChangeConsumer.timeout = (Integer) pulsarTimeout;
            } catch (RuntimeException runtimeException) {
                throw new RuntimeException("Error injecting java.lang.Integer io.debezium.server.pulsar.PulsarChangeConsumer.timeout", runtimeException);
            }
            Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class[] {}, pulsarChangeConsumer, new Object[] {});
            pulsarChangeConsumer.connect();
            return pulsarChangeConsumer;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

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

    public boolean isSuppressed() {
        return false;
    }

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

    public int hashCode() {
        return -1678408741;
    }

    public String toString() {
        return Beans.toString(this);
    }

    private static <V extends Throwable> RuntimeException sneakyThrow(Throwable th) throws V {
        throw (V) th;
    }
}
