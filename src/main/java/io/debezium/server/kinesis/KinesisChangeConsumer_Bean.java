/*
 * Registers the Kinesis change consumer as a Quarkus ArC bean named "kinesis", telling the
 * container how to build, wire and tear down a KinesisChangeConsumer. The constructor prepares one
 * supplier per injection point: the stream name mapper Instance, the custom KinesisClient Instance
 * and the null-key config string. create runs those suppliers in order, writes their values into a
 * fresh consumer, then calls init and connect. destroy closes the consumer and releases the
 * dependents created during injection. Bean identity rests on a fixed identifier string, which
 * equals and hashCode follow.
 */
package io.debezium.server.kinesis;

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
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;
import org.jboss.logging.Logger;

/**
 * Also acts as a Supplier of itself, so the container can hand out this bean descriptor wherever a
 * Supplier is expected.
 */
public class KinesisChangeConsumer_Bean implements InjectableBean, Supplier {
    /**
     * Bean types reported to the container, filled once in the constructor and never changed.
     */
    private final Set types;
    private final Set qualifiers;
    /**
     * Each of the three suppliers wraps a provider built once in the constructor; doCreate asks it
     * for a value on every new instance.
     */
    private final Supplier streamNameMapperSuppl;
    private final Supplier customClientSuppl;
    private final Supplier nullKeySuppl;
    
    /**
     * delegateSupplier feeds only the nullKey injection point, which reads a config value through
     * the current injection point.
     */
    public KinesisChangeConsumer_Bean(Supplier delegateSupplier) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Set defaultQualifiers = Qualifiers.IP_DEFAULT_QUALIFIERS;
            // Classes are looked up with initialize set to false, so naming a type here does not
            // run its static initializers.
            Type[] mapperTypeArgs = new Type[]{Class.forName("io.debezium.server.StreamNameMapper", false, Thread.currentThread().getContextClassLoader())};
            Class mapperInstanceClass = Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader());
            Type mapperInstanceType = new ParameterizedTypeImpl(mapperInstanceClass, mapperTypeArgs, null);
            HashSet mapperAnnotations = new HashSet();
            mapperAnnotations.add(InjectLiteral.INSTANCE);
            Field mapperField = Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper");
            // The mapper Instance uses the default qualifiers, while the client Instance below is
            // narrowed by the CustomConsumerBuilder qualifier.
            InstanceProvider mapperProvider = new InstanceProvider(mapperInstanceType, defaultQualifiers, this, mapperAnnotations, mapperField, -1, false);
            this.streamNameMapperSuppl = new FixedValueSupplier(mapperProvider);
            HashSet clientQualifiers = new HashSet();
            clientQualifiers.add(CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE);
            Type[] clientTypeArgs = new Type[]{Class.forName("software.amazon.awssdk.services.kinesis.KinesisClient", false, Thread.currentThread().getContextClassLoader())};
            Class clientInstanceClass = Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader());
            Type clientInstanceType = new ParameterizedTypeImpl(clientInstanceClass, clientTypeArgs, null);
            HashSet clientAnnotations = new HashSet();
            clientAnnotations.add(InjectLiteral.INSTANCE);
            clientAnnotations.add(CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE);
            // The qualifier also goes into the annotation set, which holds every annotation on the
            // field, Inject included.
            Field clientField = Reflections.findField(KinesisChangeConsumer.class, "customClient");
            InstanceProvider clientProvider = new InstanceProvider(clientInstanceType, clientQualifiers, this, clientAnnotations, clientField, -1, false);
            this.customClientSuppl = new FixedValueSupplier(clientProvider);
            HashSet nullKeyQualifiers = new HashSet();
            // The same ConfigProperty literal, with the two strings shown, is both the qualifier
            // and an annotation, so the config provider can read the key from the injection point.
            nullKeyQualifiers.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.kinesis.null.key", "default"));
            HashSet nullKeyAnnotations = new HashSet();
            nullKeyAnnotations.add(InjectLiteral.INSTANCE);
            nullKeyAnnotations.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.kinesis.null.key", "default"));
            Field nullKeyField = Reflections.findField(KinesisChangeConsumer.class, "nullKey");
            // Wrapping the delegate in a CurrentInjectionPointProvider exposes this field's
            // metadata to the config value producer while it resolves.
            CurrentInjectionPointProvider nullKeyProvider = new CurrentInjectionPointProvider(this, delegateSupplier, String.class, nullKeyQualifiers, nullKeyAnnotations, nullKeyField, -1, false);
            this.nullKeySuppl = new FixedValueSupplier(nullKeyProvider);
            // Four types: the generic ChangeConsumer of ChangeEvent<Object, Object>, Object, the
            // concrete class and its base class, so a lookup by any of them finds this bean.
            this.types = Sets.of(new Type[]{new ParameterizedTypeImpl(Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, classLoader), new Type[]{new ParameterizedTypeImpl(Class.forName("io.debezium.engine.ChangeEvent", false, classLoader), new Type[]{Object.class, Object.class}, null)}, null), Object.class, Class.forName("io.debezium.server.kinesis.KinesisChangeConsumer", false, classLoader), Class.forName("io.debezium.server.BaseChangeConsumer", false, classLoader)});
            this.qualifiers = Sets.of(new Annotation[]{Default.Literal.INSTANCE, Any.Literal.INSTANCE, new Named_ArcAnnotationLiteral("kinesis")});
        }
        catch (Throwable undeclared) {
            // Any failure, such as a class missing at Class.forName, comes out of the constructor
            // unwrapped.
            throw rethrow(undeclared);
        }
    }
    
    public String getIdentifier() {
        // Fixed identity string; equals compares it rather than object references.
        return "Z1deW4frfHjFUNN-s1fC30j1mEo";
    }
    
    public Object get() {
        return this;
    }
    
    private void doDestroy(KinesisChangeConsumer consumer, CreationalContext context) {
        // The instance is unwrapped first so close runs on the real consumer even if a client
        // proxy was handed in.
        ClientProxy.unwrap(consumer).close();
        // Releasing the context destroys the dependent objects registered through the child
        // contexts in doCreate.
        context.release();
    }
    
    /**
     * Errors during teardown are logged and swallowed, so a failing close never reaches the
     * container.
     */
    public void destroy(KinesisChangeConsumer consumer, CreationalContext context) {
        try {
            this.doDestroy(consumer, context);
        } 
        catch (Throwable e) {
            Logger logger = UncaughtExceptions.LOGGER;
            // With debug logging on, the full stack trace goes to the log; otherwise only the
            // message and the exception's text.
            if (logger.isDebugEnabled()) {
                logger.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.kinesis.KinesisChangeConsumer, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"kinesis\")], target=io.debezium.server.kinesis.KinesisChangeConsumer]", e);
            }
            else {
                StringBuilder builder = new StringBuilder();
                builder.append("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.kinesis.KinesisChangeConsumer, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"kinesis\")], target=io.debezium.server.kinesis.KinesisChangeConsumer]").append(": ").append(e);
                logger.error(builder.toString());
            }
        }
    }
    
    /**
     * Untyped entry point used by the container; the cast fails with ClassCastException for
     * anything but a KinesisChangeConsumer.
     */
    public void destroy(Object instance, CreationalContext context) {
        this.destroy((KinesisChangeConsumer) instance, context);
    }
    
    /**
     * Order matters: every field is filled before init runs, and connect runs only after init
     * succeeds.
     */
    private KinesisChangeConsumer doCreate(CreationalContext context) {
        try {
            KinesisChangeConsumer consumer = new KinesisChangeConsumer();
            Object provider;
            
            try {
                provider = this.streamNameMapperSuppl.get();
                // A child context per injection point ties objects made for that point to the
                // parent, so later release frees them.
                CreationalContextImpl mapperContext = CreationalContextImpl.child((InjectableReferenceProvider) provider, context);
                Object mapper = ((InjectableReferenceProvider) provider).get(mapperContext);
                // This field belongs to BaseChangeConsumer and is set by reflection, unlike the
                // two fields below which are assigned directly.
                Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", consumer, mapper);
            } 
            catch (RuntimeException e) {
                // Each injection failure is rewrapped with a message naming the field, which tells
                // which of the three points broke.
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", e);
            }
            
            try {
                provider = this.customClientSuppl.get();
                CreationalContextImpl clientContext = CreationalContextImpl.child((InjectableReferenceProvider) provider, context);
                Object client = ((InjectableReferenceProvider) provider).get(clientContext);
                consumer.customClient = (Instance) client;
            } 
            catch (RuntimeException e) {
                throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<software.amazon.awssdk.services.kinesis.KinesisClient> io.debezium.server.kinesis.KinesisChangeConsumer.customClient", e);
            }
            
            try {
                provider = this.nullKeySuppl.get();
                CreationalContextImpl nullKeyContext = CreationalContextImpl.child((InjectableReferenceProvider) provider, context);
                Object nullKey = ((InjectableReferenceProvider) provider).get(nullKeyContext);
                consumer.nullKey = (String) nullKey;
            } 
            catch (RuntimeException e) {
                throw new RuntimeException("Error injecting java.lang.String io.debezium.server.kinesis.KinesisChangeConsumer.nullKey", e);
            }
            
            // init is a BaseChangeConsumer method with no arguments, called reflectively on the
            // new instance.
            Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class[]{}, consumer, new Object[]{});
            consumer.connect();
            return consumer;
        }
        catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Runtime exceptions pass through unchanged; a checked one escaping doCreate is wrapped in
     * CreationException.
     */
    public KinesisChangeConsumer create(CreationalContext context) {
        try {
            return this.doCreate(context);
        } 
        catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            else {
                throw new CreationException(e);
            }
        }
    }
    
    /**
     * Besides creating, records the new consumer as a dependent of the caller's context, so
     * destroying that context also destroys this instance.
     */
    public KinesisChangeConsumer get(CreationalContext context) {
        KinesisChangeConsumer consumer = this.create(context);
        CreationalContextImpl.addDependencyToParent(this, consumer, context);
        return consumer;
    }
    
    public Set getTypes() {
        return this.types;
    }
    
    public Set getQualifiers() {
        return this.qualifiers;
    }
    
    public Class getBeanClass() {
        return KinesisChangeConsumer.class;
    }
    
    public String getName() {
        // Matches the Named("kinesis") qualifier, so an EL or name-based lookup for "kinesis"
        // resolves here.
        return "kinesis";
    }
    
    public boolean isSuppressed() {
        return false;
    }
    
    /**
     * Any InjectableBean with the same identifier counts as equal, even a different object.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } 
        else if (other == null) {
            return false;
        } 
        else if (other instanceof InjectableBean) {
            InjectableBean bean = (InjectableBean) other;
            return "Z1deW4frfHjFUNN-s1fC30j1mEo".equals(bean.getIdentifier());
        } 
        else {
            return false;
        }
    }
    
    public int hashCode() {
        // Constant hash keeps hashCode consistent with equals, since all equal beans share this
        // one identifier.
        return 201680385;
    }
    
    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
