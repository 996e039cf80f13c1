/*
 * Describes how the Qdrant change consumer is built and torn down in the CDI container, and how it
 * is registered there under the name "qdrant". The constructor prepares one reusable
 * injection-point provider for each of six consumer fields: the stream name mapper, the API key,
 * the custom client, the host, the port and the vector field names. It also records the bean's
 * types and qualifiers. For each new consumer, get calls create, which calls doCreate; doCreate
 * builds the object, fills every field from those providers, then runs BaseChangeConsumer.init and
 * connect in that order. On destroy, the underlying consumer is closed and its creational context
 * released, and any error is logged instead of thrown.
 */
package io.debezium.server.qdrant;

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

/**
 * Implementing Supplier lets a caller get this bean descriptor itself through get(); equals and
 * hashCode make every descriptor carrying the same identifier count as the same bean.
 */
public class QdrantChangeConsumer_Bean implements InjectableBean, Supplier {
   private final Set types;
   private final Set qualifiers;
   /**
    * The six supplier fields are set once in the constructor, and each returns the same provider
    * on every call; doCreate reads each one to fill the consumer field of the same name.
    */
   private final Supplier customClientSupplier;
   private final Supplier apiKeySupplier;
   private final Supplier hostSupplier;
   private final Supplier customStreamNameMapperSupplier;
   private final Supplier portSupplier;
   private final Supplier vectorFieldNamesSupplier;

   /**
    * The four parameters supply the raw config values for apiKey, host, port and vectorFieldNames.
    * The two Instance fields get providers built here instead, and any failure, including a
    * missing class, leaves the constructor unchecked through rethrow.
    */
   public QdrantChangeConsumer_Bean(Supplier apiKeyProvider, Supplier hostProvider, Supplier portProvider, Supplier vectorFieldNamesProvider) {
      try {
         ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
         Set defaultQualifiers = Qualifiers.IP_DEFAULT_QUALIFIERS;
         Type[] mapperTypeArgs = new Type[1];
         // Passing false loads the class through the context class loader without running its
         // static initializers.
         mapperTypeArgs[0] = Class.forName("io.debezium.server.StreamNameMapper", false, Thread.currentThread().getContextClassLoader());
         Class mapperInstanceClass = Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader());
         ParameterizedTypeImpl mapperInstanceType = new ParameterizedTypeImpl(mapperInstanceClass, mapperTypeArgs, null);
         HashSet mapperAnnotations = new HashSet();
         InjectLiteral mapperInject = InjectLiteral.INSTANCE;
         mapperAnnotations.add(mapperInject);
         // The field is looked up on BaseChangeConsumer because it is declared there rather than
         // on the Qdrant subclass.
         Field mapperField = Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper");
         // Default qualifiers make the Instance<StreamNameMapper> lookup match unqualified mapper
         // beans.
         InstanceProvider mapperProvider = new InstanceProvider(mapperInstanceType, defaultQualifiers, this, mapperAnnotations, mapperField, -1, false);
         this.customStreamNameMapperSupplier = new FixedValueSupplier(mapperProvider);
         HashSet apiKeyQualifiers = new HashSet();
         // The second argument is MicroProfile Config's marker for "no default value", and the
         // field type is Optional<String>, so an absent key is not given a fallback string here.
         ConfigProperty_ArcAnnotationLiteral apiKeyQualifier = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.qdrant.api.key", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue");
         apiKeyQualifiers.add(apiKeyQualifier);
         HashSet apiKeyAnnotations = new HashSet();
         InjectLiteral apiKeyInject = InjectLiteral.INSTANCE;
         apiKeyAnnotations.add(apiKeyInject);
         ConfigProperty_ArcAnnotationLiteral apiKeyAnnotation = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.qdrant.api.key", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue");
         apiKeyAnnotations.add(apiKeyAnnotation);
         Field apiKeyField = Reflections.findField(QdrantChangeConsumer.class, "apiKey");
         Type[] apiKeyTypeArgs = new Type[1];
         apiKeyTypeArgs[0] = String.class;
         ParameterizedTypeImpl apiKeyType = new ParameterizedTypeImpl(Optional.class, apiKeyTypeArgs, null);
         // The raw apiKeyProvider is wrapped together with the description of the apiKey field, so
         // the value is resolved for that specific injection point.
         CurrentInjectionPointProvider apiKeyInjectionProvider = new CurrentInjectionPointProvider(this, apiKeyProvider, apiKeyType, apiKeyQualifiers, apiKeyAnnotations, apiKeyField, -1, false);
         this.apiKeySupplier = new FixedValueSupplier(apiKeyInjectionProvider);
         HashSet clientQualifiers = new HashSet();
         // Qualifying the Instance<QdrantClient> with CustomConsumerBuilder limits it to client
         // beans carrying that qualifier, rather than any QdrantClient.
         CustomConsumerBuilder_ArcAnnotationLiteral clientQualifier = CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE;
         clientQualifiers.add(clientQualifier);
         Type[] clientTypeArgs = new Type[1];
         clientTypeArgs[0] = Class.forName("io.qdrant.client.QdrantClient", false, Thread.currentThread().getContextClassLoader());
         Class clientInstanceClass = Class.forName("jakarta.enterprise.inject.Instance", false, Thread.currentThread().getContextClassLoader());
         ParameterizedTypeImpl clientInstanceType = new ParameterizedTypeImpl(clientInstanceClass, clientTypeArgs, null);
         HashSet clientAnnotations = new HashSet();
         InjectLiteral clientInject = InjectLiteral.INSTANCE;
         clientAnnotations.add(clientInject);
         CustomConsumerBuilder_ArcAnnotationLiteral clientAnnotation = CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE;
         clientAnnotations.add(clientAnnotation);
         Field clientField = Reflections.findField(QdrantChangeConsumer.class, "customClient");
         InstanceProvider clientProvider = new InstanceProvider(clientInstanceType, clientQualifiers, this, clientAnnotations, clientField, -1, false);
         this.customClientSupplier = new FixedValueSupplier(clientProvider);
         HashSet hostQualifiers = new HashSet();
         // The host injection point has "localhost" as its default, used when the key is not
         // configured.
         ConfigProperty_ArcAnnotationLiteral hostQualifier = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.qdrant.host", "localhost");
         hostQualifiers.add(hostQualifier);
         HashSet hostAnnotations = new HashSet();
         ConfigProperty_ArcAnnotationLiteral hostAnnotation = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.qdrant.host", "localhost");
         hostAnnotations.add(hostAnnotation);
         InjectLiteral hostInject = InjectLiteral.INSTANCE;
         hostAnnotations.add(hostInject);
         Field hostField = Reflections.findField(QdrantChangeConsumer.class, "host");
         Class hostType = String.class;
         CurrentInjectionPointProvider hostInjectionProvider = new CurrentInjectionPointProvider(this, hostProvider, hostType, hostQualifiers, hostAnnotations, hostField, -1, false);
         this.hostSupplier = new FixedValueSupplier(hostInjectionProvider);
         HashSet portQualifiers = new HashSet();
         // The port default is the string "6333"; because the field type is the primitive int, the
         // value must arrive as an Integer for doCreate to unbox it.
         ConfigProperty_ArcAnnotationLiteral portQualifier = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.qdrant.port", "6333");
         portQualifiers.add(portQualifier);
         HashSet portAnnotations = new HashSet();
         InjectLiteral portInject = InjectLiteral.INSTANCE;
         portAnnotations.add(portInject);
         ConfigProperty_ArcAnnotationLiteral portAnnotation = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.qdrant.port", "6333");
         portAnnotations.add(portAnnotation);
         Field portField = Reflections.findField(QdrantChangeConsumer.class, "port");
         Class portType = Integer.TYPE;
         CurrentInjectionPointProvider portInjectionProvider = new CurrentInjectionPointProvider(this, portProvider, portType, portQualifiers, portAnnotations, portField, -1, false);
         this.portSupplier = new FixedValueSupplier(portInjectionProvider);
         HashSet vectorQualifiers = new HashSet();
         // As with the API key, vector field names have no default and arrive as Optional<String>.
         ConfigProperty_ArcAnnotationLiteral vectorQualifier = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.qdrant.vector.field.names", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue");
         vectorQualifiers.add(vectorQualifier);
         HashSet vectorAnnotations = new HashSet();
         InjectLiteral vectorInject = InjectLiteral.INSTANCE;
         vectorAnnotations.add(vectorInject);
         ConfigProperty_ArcAnnotationLiteral vectorAnnotation = new ConfigProperty_ArcAnnotationLiteral("debezium.sink.qdrant.vector.field.names", "org.eclipse.microprofile.config.configproperty.unconfigureddvalue");
         vectorAnnotations.add(vectorAnnotation);
         Field vectorField = Reflections.findField(QdrantChangeConsumer.class, "vectorFieldNames");
         Type[] vectorTypeArgs = new Type[1];
         vectorTypeArgs[0] = String.class;
         ParameterizedTypeImpl vectorType = new ParameterizedTypeImpl(Optional.class, vectorTypeArgs, null);
         CurrentInjectionPointProvider vectorInjectionProvider = new CurrentInjectionPointProvider(this, vectorFieldNamesProvider, vectorType, vectorQualifiers, vectorAnnotations, vectorField, -1, false);
         this.vectorFieldNamesSupplier = new FixedValueSupplier(vectorInjectionProvider);
         // The bean can be looked up by any of four types: the parameterized
         // ChangeConsumer<ChangeEvent<Object, Object>>, the concrete class, Object and
         // BaseChangeConsumer.
         Object[] beanTypes = new Object[4];
         Type[] consumerTypeArgs = new Type[1];
         Type[] eventTypeArgs = new Type[2];
         eventTypeArgs[0] = Object.class;
         eventTypeArgs[1] = Object.class;
         Class changeEventClass = Class.forName("io.debezium.engine.ChangeEvent", false, contextClassLoader);
         consumerTypeArgs[0] = new ParameterizedTypeImpl(changeEventClass, eventTypeArgs, null);
         Class changeConsumerClass = Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, contextClassLoader);
         beanTypes[0] = new ParameterizedTypeImpl(changeConsumerClass, consumerTypeArgs, null);
         beanTypes[1] = Class.forName("io.debezium.server.qdrant.QdrantChangeConsumer", false, contextClassLoader);
         beanTypes[2] = Object.class;
         beanTypes[3] = Class.forName("io.debezium.server.BaseChangeConsumer", false, contextClassLoader);
         this.types = Sets.of(beanTypes);
         // The Named("qdrant") qualifier matches the name returned by getName; Default and Any let
         // plain lookups by type find the bean too.
         Object[] beanQualifiers = new Object[3];
         Default.Literal defaultLiteral = Default.Literal.INSTANCE;
         beanQualifiers[0] = defaultLiteral;
         Any.Literal anyLiteral = Any.Literal.INSTANCE;
         beanQualifiers[1] = anyLiteral;
         Named_ArcAnnotationLiteral namedLiteral = new Named_ArcAnnotationLiteral("qdrant");
         beanQualifiers[2] = namedLiteral;
         this.qualifiers = Sets.of(beanQualifiers);
      } catch (Throwable e) {
         // Checked exceptions such as ClassNotFoundException leave the constructor unwrapped,
         // since rethrow only silences the compiler's check.
         throw rethrow(e);
      }
   }

   /**
    * This constant string is all that equals compares, so it alone identifies the bean.
    */
   public String getIdentifier() {
      return "45hG0GKj36Kt3qRHXjt0cwvBXmo";
   }

   public Object get() {
      return this;
   }

   /**
    * Unwrapping ensures close runs on the actual consumer object, not on a client proxy; the
    * context is released only after close returns, so a failing close skips the release.
    */
   private void doDestroy(QdrantChangeConsumer consumer, CreationalContext context) {
      ClientProxy.unwrap(consumer).close();
      context.release();
   }

   /**
    * Errors from closing or releasing are caught and logged, so destroying a consumer never throws
    * to the container.
    */
   public void destroy(QdrantChangeConsumer consumer, CreationalContext context) {
      try {
         this.doDestroy(consumer, context);
      } catch (Throwable e) {
         Logger logger = UncaughtExceptions.LOGGER;
         // Only with debug logging enabled does the log get the full stack trace; otherwise it
         // gets one line ending with the exception's toString.
         if (logger.isDebugEnabled()) {
            logger.error("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, io.debezium.server.qdrant.QdrantChangeConsumer, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"qdrant\")], target=io.debezium.server.qdrant.QdrantChangeConsumer]", e);
         } else {
            StringBuilder builder = new StringBuilder();
            builder.append("Error occurred while destroying instance of CLASS bean [types=[io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, io.debezium.server.qdrant.QdrantChangeConsumer, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"qdrant\")], target=io.debezium.server.qdrant.QdrantChangeConsumer]");
            builder.append(": ");
            builder.append(e);
            logger.error(builder.toString());
         }
      }

   }

   /**
    * Bridges the untyped destroy from InjectableBean to the typed overload; a
    * non-QdrantChangeConsumer argument fails the cast with ClassCastException, which is not caught
    * here.
    */
   public void destroy(Object instance, CreationalContext context) {
      this.destroy((QdrantChangeConsumer)instance, context);
   }

   /**
    * Each field is filled from a child creational context of the given context, in a fixed order.
    * A failure on any one field aborts creation, with a RuntimeException naming that field's type
    * and declaration and wrapping the cause.
    */
   private QdrantChangeConsumer doCreate(CreationalContext context) {
      try {
         QdrantChangeConsumer consumer = new QdrantChangeConsumer();

         try {
            InjectableReferenceProvider provider = (InjectableReferenceProvider)this.customStreamNameMapperSupplier.get();
            CreationalContextImpl childContext = CreationalContextImpl.child(provider, context);
            Object value = provider.get(childContext);
            // The mapper field is written reflectively through BaseChangeConsumer rather than by
            // direct assignment like the other fields.
            Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", consumer, value);
         } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper", e);
         }

         try {
            InjectableReferenceProvider provider = (InjectableReferenceProvider)this.apiKeySupplier.get();
            CreationalContextImpl childContext = CreationalContextImpl.child(provider, context);
            consumer.apiKey = (Optional)provider.get(childContext);
         } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.qdrant.QdrantChangeConsumer.apiKey", e);
         }

         try {
            InjectableReferenceProvider provider = (InjectableReferenceProvider)this.customClientSupplier.get();
            CreationalContextImpl childContext = CreationalContextImpl.child(provider, context);
            consumer.customClient = (Instance)provider.get(childContext);
         } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting jakarta.enterprise.inject.Instance<io.qdrant.client.QdrantClient> io.debezium.server.qdrant.QdrantChangeConsumer.customClient", e);
         }

         try {
            InjectableReferenceProvider provider = (InjectableReferenceProvider)this.hostSupplier.get();
            CreationalContextImpl childContext = CreationalContextImpl.child(provider, context);
            consumer.host = (String)provider.get(childContext);
         } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting java.lang.String io.debezium.server.qdrant.QdrantChangeConsumer.host", e);
         }

         try {
            InjectableReferenceProvider provider = (InjectableReferenceProvider)this.portSupplier.get();
            CreationalContextImpl childContext = CreationalContextImpl.child(provider, context);
            Object value = provider.get(childContext);
            // a missing value for the primitive field falls back to 0
            if (value == null) {
               value = 0;
            }

            // Unboxing into the primitive field; a non-null value that is not an Integer would
            // fail here with ClassCastException, which the catch wraps with the field name.
            consumer.port = (Integer)value;
         } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting int io.debezium.server.qdrant.QdrantChangeConsumer.port", e);
         }

         try {
            InjectableReferenceProvider provider = (InjectableReferenceProvider)this.vectorFieldNamesSupplier.get();
            CreationalContextImpl childContext = CreationalContextImpl.child(provider, context);
            consumer.vectorFieldNames = (Optional)provider.get(childContext);
         } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> io.debezium.server.qdrant.QdrantChangeConsumer.vectorFieldNames", e);
         }

         // init and connect run only after all six fields are set, so both see the injected
         // configuration; init is called reflectively on BaseChangeConsumer with no arguments.
         Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class[0], consumer, new Object[0]);
         consumer.connect();
         return consumer;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Runtime exceptions pass through unchanged, while checked exceptions slipped out of doCreate
    * by rethrow are wrapped in CreationException. Errors are not caught here and propagate as they
    * are.
    */
   public QdrantChangeConsumer create(CreationalContext context) {
      QdrantChangeConsumer consumer;
      try {
         consumer = this.doCreate(context);
      } catch (Exception e) {
         if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         }

         throw new CreationException(e);
      }

      return consumer;
   }

   /**
    * After creation, the instance is recorded as a dependency of the given context, so releasing
    * that context can later destroy it.
    */
   public QdrantChangeConsumer get(CreationalContext context) {
      QdrantChangeConsumer consumer = this.create(context);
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
      return QdrantChangeConsumer.class;
   }

   public String getName() {
      return "qdrant";
   }

   public boolean isSuppressed() {
      return false;
   }

   /**
    * Any InjectableBean with the same identifier is equal, even one of a different class; null and
    * non-bean objects are unequal.
    */
   public boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else {
         if (other != null) {
            if (other instanceof InjectableBean) {
               result = "45hG0GKj36Kt3qRHXjt0cwvBXmo".equals(((InjectableBean)other).getIdentifier());
               return result;
            }
         }

         result = false;
      }

      return result;
   }

   /**
    * A constant hash keeps hashCode consistent with equals, since equal beans share one
    * identifier.
    */
   public int hashCode() {
      return 651230774;
   }

   /**
    * The text comes from ArC's Beans helper rather than being built here.
    */
   public String toString() {
      return Beans.toString(this);
   }

   // Rethrows any throwable, checked or not, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The RuntimeException return type is never actually produced; it lets callers write "throw
      // rethrow(e)" so the compiler sees that branch end, with T inferred as RuntimeException.
      throw (T)thrown;
   }
}
