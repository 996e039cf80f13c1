/*
 * Builds, injects and tears down NatsJetStreamChangeConsumer instances for the ArC container. The
 * constructor wraps the eight config suppliers it receives in fixed providers, one per injected
 * field, and creates two more providers for Instance lookups. create runs doCreate, which
 * instantiates the consumer, fills each field from those providers, and then calls
 * BaseChangeConsumer.init followed by connect. get also registers the new instance as a
 * dependency, and destroy closes the real instance behind any client proxy before releasing its
 * dependents. Equality between bean objects rests only on a constant identifier string.
 */
package io.debezium.server.nats.jetstream;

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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;
import org.jboss.logging.Logger;

/**
 * ArC bean for the "nats-jetstream" change consumer: injects its configuration, runs the base
 * initialization and connects when an instance is created, and closes it on destruction.
 */
public class NatsJetStreamChangeConsumer_Bean implements InjectableBean<NatsJetStreamChangeConsumer>,
    Supplier<Object> {
  /**
   * Provider for the Instance<StreamNameMapper> handle that doCreate writes into
   * BaseChangeConsumer.customStreamNameMapper; the lookup uses the default qualifiers.
   */
  private final Supplier customStreamNameMapperProviderSupplier;
  /**
   * Provider for the createStream flag, read from debezium.sink.nats-jetstream.create-stream with
   * a declared default of "false".
   */
  private final Supplier createStreamProviderSupplier;
  /**
   * Provider for an Instance<JetStream> handle limited to the CustomConsumerBuilder qualifier, so
   * only beans carrying that qualifier are candidates.
   */
  private final Supplier customStreamingConnectionProviderSupplier;
  /**
   * Provider for an Optional<String> auth setting; this and the next five suppliers each wrap one
   * supplier passed to the constructor and feed one Optional field.
   */
  private final Supplier jwtProviderSupplier;
  private final Supplier passwordProviderSupplier;
  private final Supplier seedProviderSupplier;
  private final Supplier tlsKeyStoreProviderSupplier;
  private final Supplier tlsKeyStorePasswordProviderSupplier;
  private final Supplier tlsPasswordProviderSupplier;
  private final Supplier userProviderSupplier;

  /**
   * Bean types the consumer can be injected as; built once in the constructor and returned as is
   * by getTypes.
   */
  private final Set<Type> types;

  /**
   * Qualifiers used for lookup; built once and returned as is by getQualifiers.
   */
  private final Set<Annotation> qualifiers;

  /**
   * The eight suppliers are the value sources for the createStream flag and the seven Optional
   * auth fields. The two Instance providers take no argument because they are built in the body.
   */
  public NatsJetStreamChangeConsumer_Bean(
      Supplier createStreamSupplier,
      Supplier jwtSupplier,
      Supplier passwordSupplier,
      Supplier seedSupplier,
      Supplier tlsKeyStoreSupplier,
      Supplier tlsKeyStorePasswordSupplier,
      Supplier tlsPasswordSupplier,
      Supplier userSupplier) {
    try {
      // Class loader used for the type set below; the earlier providers fetch the same context
      // loader inline.
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      // Class.forName with initialize set to false only loads the class, so static initializers of
      // Instance or StreamNameMapper do not run while this bean is built. The injection point is
      // bound to the field found by name in BaseChangeConsumer, and this bean is passed as its
      // declaring bean.
      this.customStreamNameMapperProviderSupplier = new FixedValueSupplier(
          new InstanceProvider(
              new ParameterizedTypeImpl(Class.forName(
                  "jakarta.enterprise.inject.Instance",
                  false,
                  Thread.currentThread().getContextClassLoader()), new Type[] {
                      Class.forName(
                          "io.debezium.server.StreamNameMapper",
                          false,
                          Thread.currentThread().getContextClassLoader())
                  }, null),
              Qualifiers.IP_DEFAULT_QUALIFIERS,
              this,
              new HashSet<Annotation>(Arrays.asList(InjectLiteral.INSTANCE)),
              Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper"),
              -1,
              false));
      // The declared type is primitive boolean. The first annotation set holds the config key with
      // its "false" default; the second adds @Inject and lists every annotation on the field.
      this.createStreamProviderSupplier = new FixedValueSupplier(
          new CurrentInjectionPointProvider(
              this,
              createStreamSupplier,
              boolean.class,
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.create-stream", "false"))),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.create-stream", "false"), InjectLiteral.INSTANCE)),
              Reflections.findField(NatsJetStreamChangeConsumer.class, "createStream"),
              -1,
              false));
      // Unlike the name-mapper lookup, the required qualifiers here are the CustomConsumerBuilder
      // literal instead of the default ones.
      this.customStreamingConnectionProviderSupplier = new FixedValueSupplier(
          new InstanceProvider(
              new ParameterizedTypeImpl(Class.forName(
                  "jakarta.enterprise.inject.Instance",
                  false,
                  Thread.currentThread().getContextClassLoader()), new Type[] {
                      Class.forName(
                          "io.nats.client.JetStream",
                          false,
                          Thread.currentThread().getContextClassLoader())
                  }, null),
              new HashSet<Annotation>(Arrays.asList(CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE)),
              this,
              new HashSet<Annotation>(Arrays.asList(CustomConsumerBuilder_ArcAnnotationLiteral.INSTANCE, InjectLiteral.INSTANCE)),
              Reflections.findField(NatsJetStreamChangeConsumer.class, "customStreamingConnection"),
              -1,
              false));
      // Each Optional<String> provider pairs a key under debezium.sink.nats-jetstream.auth with
      // the constructor supplier of the same name. All seven use the same default-value string.
      this.jwtProviderSupplier = new FixedValueSupplier(
          new CurrentInjectionPointProvider(
              this,
              jwtSupplier,
              new ParameterizedTypeImpl(Optional.class, new Type[] {
                  String.class
              }, null),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.jwt",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"))),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.jwt",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"), InjectLiteral.INSTANCE)),
              Reflections.findField(NatsJetStreamChangeConsumer.class, "jwt"),
              -1,
              false));
      this.passwordProviderSupplier = new FixedValueSupplier(
          new CurrentInjectionPointProvider(
              this,
              passwordSupplier,
              new ParameterizedTypeImpl(Optional.class, new Type[] {
                  String.class
              }, null),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.password",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"))),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.password",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"), InjectLiteral.INSTANCE)),
              Reflections.findField(NatsJetStreamChangeConsumer.class, "password"),
              -1,
              false));
      this.seedProviderSupplier = new FixedValueSupplier(
          new CurrentInjectionPointProvider(
              this,
              seedSupplier,
              new ParameterizedTypeImpl(Optional.class, new Type[] {
                  String.class
              }, null),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.seed",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"))),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.seed",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"), InjectLiteral.INSTANCE)),
              Reflections.findField(NatsJetStreamChangeConsumer.class, "seed"),
              -1,
              false));
      // The annotation sets are HashSets, so listing InjectLiteral first here, as for user below,
      // has no effect.
      this.tlsKeyStoreProviderSupplier = new FixedValueSupplier(
          new CurrentInjectionPointProvider(
              this,
              tlsKeyStoreSupplier,
              new ParameterizedTypeImpl(Optional.class, new Type[] {
                  String.class
              }, null),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.tls.keystore",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"))),
              new HashSet<Annotation>(Arrays.asList(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.tls.keystore",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"))),
              Reflections.findField(NatsJetStreamChangeConsumer.class, "tlsKeyStore"),
              -1,
              false));
      this.tlsKeyStorePasswordProviderSupplier = new FixedValueSupplier(
          new CurrentInjectionPointProvider(
              this,
              tlsKeyStorePasswordSupplier,
              new ParameterizedTypeImpl(Optional.class, new Type[] {
                  String.class
              }, null),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.tls.keystore.password",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"))),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.tls.keystore.password",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"), InjectLiteral.INSTANCE)),
              Reflections.findField(NatsJetStreamChangeConsumer.class, "tlsKeyStorePassword"),
              -1,
              false));
      this.tlsPasswordProviderSupplier = new FixedValueSupplier(
          new CurrentInjectionPointProvider(
              this,
              tlsPasswordSupplier,
              new ParameterizedTypeImpl(Optional.class, new Type[] {
                  String.class
              }, null),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.tls.password",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"))),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.tls.password",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"), InjectLiteral.INSTANCE)),
              Reflections.findField(NatsJetStreamChangeConsumer.class, "tlsPassword"),
              -1,
              false));
      this.userProviderSupplier = new FixedValueSupplier(
          new CurrentInjectionPointProvider(
              this,
              userSupplier,
              new ParameterizedTypeImpl(Optional.class, new Type[] {
                  String.class
              }, null),
              new HashSet<Annotation>(Arrays.asList(new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.user",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"))),
              new HashSet<Annotation>(Arrays.asList(InjectLiteral.INSTANCE, new ConfigProperty_ArcAnnotationLiteral(
                  "debezium.sink.nats-jetstream.auth.user",
                  "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"))),
              Reflections.findField(NatsJetStreamChangeConsumer.class, "user"),
              -1,
              false));
      // Four bean types: the consumer class, DebeziumEngine.ChangeConsumer<ChangeEvent<Object,
      // Object>>, Object and BaseChangeConsumer. An injection point asking for any of them can
      // resolve to this bean.
      this.types = Sets.of(
          Class.forName(
              "io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer",
              false,
              cl),
          new ParameterizedTypeImpl(Class.forName(
              "io.debezium.engine.DebeziumEngine$ChangeConsumer",
              false,
              cl), new Type[] {
                  new ParameterizedTypeImpl(Class.forName(
                      "io.debezium.engine.ChangeEvent",
                      false,
                      cl), new Type[] {
                          Object.class,
                          Object.class
                      }, null)
              }, null),
          Object.class,
          Class.forName(
              "io.debezium.server.BaseChangeConsumer",
              false,
              cl));
      // The @Named value matches getName, so lookup by name and lookup by qualifier agree.
      this.qualifiers = Sets.of(
          new Named_ArcAnnotationLiteral("nats-jetstream"),
          Default.Literal.INSTANCE,
          Any.Literal.INSTANCE);
    } catch (Throwable t) {
      // Any failure above, including the checked ClassNotFoundException from Class.forName, leaves
      // the constructor as the same throwable, without wrapping.
      throw rethrow(t);
    }
  }

  /**
   * Constant identifier; equals compares beans by this value alone.
   */
  @Override
  public String getIdentifier() {
    return "MyBVzhTnUv-lD1mx0LKTvGazxn0";
  }

  /**
   * Returns the bean object itself, so anything using this bean as a Supplier<Object> receives the
   * bean, not a consumer instance.
   */
  @Override
  public Object get() {
    return this;
  }

  /**
   * ClientProxy.unwrap strips a client proxy if one is passed, so close reaches the real consumer.
   * close runs before ctx.release, so objects created in child contexts during doCreate are still
   * held while the consumer shuts down.
   */
  private void doDestroy(NatsJetStreamChangeConsumer instance, CreationalContext<NatsJetStreamChangeConsumer> ctx) {
    ClientProxy.unwrap(instance).close();
    ctx.release();
  }

  @Override
  public void destroy(NatsJetStreamChangeConsumer instance, CreationalContext<NatsJetStreamChangeConsumer> ctx) {
    // Failures during destruction never propagate: every Throwable, including Errors, is caught
    // and logged.
    try {
      doDestroy(instance, ctx);
    } catch (Throwable t) {
      Logger logger = UncaughtExceptions.LOGGER;
      // With debug logging on, the full stack trace is logged. Otherwise only the throwable's
      // toString is appended after the bean description, for example "...target=...]:
      // java.lang.IllegalStateException".
      if (logger.isDebugEnabled()) {
        logger.error(
            "Error occurred while destroying instance of CLASS bean [types=[io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer, io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Named(\"nats-jetstream\"), @Default, @Any], target=io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer]",
            t);
      } else {
        StringBuilder builder = new StringBuilder();
        builder.append(
            "Error occurred while destroying instance of CLASS bean [types=[io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer, io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Named(\"nats-jetstream\"), @Default, @Any], target=io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer]");
        builder.append(": ");
        builder.append(t);
        logger.error(builder.toString());
      }
    }
  }

  /**
   * The consumer is built with its no-arg constructor and then filled field by field. init and
   * connect run only after every field is set, so both see the full configuration.
   */
  private NatsJetStreamChangeConsumer doCreate(CreationalContext<NatsJetStreamChangeConsumer> ctx) {
    NatsJetStreamChangeConsumer instance = new NatsJetStreamChangeConsumer();
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) customStreamNameMapperProviderSupplier
            .get();
        // Each field gets a child creational context of ctx, so dependent objects created for that
        // field are released together with this instance.
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        // The field is written by class and name through reflection. Renaming
        // customStreamNameMapper in BaseChangeConsumer therefore fails here at runtime, not at
        // compile time.
        Reflections.writeField(
            BaseChangeConsumer.class,
            "customStreamNameMapper",
            instance,
            value);
      }
    } catch (RuntimeException e) {
      // Any RuntimeException from resolving or writing the field is wrapped with a message that
      // names the injection point, so the error shows which field failed.
      throw new RuntimeException(
          "Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper",
          e);
    }
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) createStreamProviderSupplier
            .get();
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        // A null value falls back to false before the cast, so unboxing into the boolean field
        // cannot throw NullPointerException. A value such as Boolean.TRUE is assigned as is.
        if (value == null) {
          value = false;
        }
        instance.createStream = (Boolean) value;
      }
    } catch (RuntimeException e) {
      throw new RuntimeException("Error injecting boolean io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer.createStream",
          e);
    }
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) customStreamingConnectionProviderSupplier
            .get();
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        // The Instance handle is stored without being resolved, so a missing JetStream bean does
        // not make creation fail at this step.
        instance.customStreamingConnection = (Instance) value;
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(
          "Error injecting jakarta.enterprise.inject.Instance<io.nats.client.JetStream> io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer.customStreamingConnection",
          e);
    }
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) jwtProviderSupplier
            .get();
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        // The cast checks only that the value is an Optional; its element type is unchecked and
        // surfaces only when the content is read as a String.
        instance.jwt = (Optional) value;
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(
          "Error injecting java.util.Optional<java.lang.String> io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer.jwt",
          e);
    }
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) passwordProviderSupplier
            .get();
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        instance.password = (Optional) value;
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(
          "Error injecting java.util.Optional<java.lang.String> io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer.password",
          e);
    }
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) seedProviderSupplier
            .get();
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        instance.seed = (Optional) value;
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(
          "Error injecting java.util.Optional<java.lang.String> io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer.seed",
          e);
    }
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) tlsKeyStoreProviderSupplier
            .get();
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        instance.tlsKeyStore = (Optional) value;
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(
          "Error injecting java.util.Optional<java.lang.String> io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer.tlsKeyStore",
          e);
    }
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) tlsKeyStorePasswordProviderSupplier
            .get();
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        instance.tlsKeyStorePassword = (Optional) value;
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(
          "Error injecting java.util.Optional<java.lang.String> io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer.tlsKeyStorePassword",
          e);
    }
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) tlsPasswordProviderSupplier
            .get();
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        instance.tlsPassword = (Optional) value;
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(
          "Error injecting java.util.Optional<java.lang.String> io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer.tlsPassword",
          e);
    }
    try {
      {
        InjectableReferenceProvider<Object> ip = (InjectableReferenceProvider<Object>) userProviderSupplier
            .get();
        CreationalContextImpl<?> childCtx = CreationalContextImpl.child(ip, ctx);
        Object value = ip.get((CreationalContext<Object>) childCtx);
        instance.user = (Optional) value;
      }
    } catch (RuntimeException e) {
      throw new RuntimeException(
          "Error injecting java.util.Optional<java.lang.String> io.debezium.server.nats.jetstream.NatsJetStreamChangeConsumer.user",
          e);
    }
    // init is looked up on BaseChangeConsumer by name with no parameters and invoked reflectively.
    // It runs after the name-mapper field is set and before connect.
    Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class[0], instance, new Object[0]);
    // connect comes last, once every auth and TLS field is in place. An exception from init or
    // connect escapes without the per-field injection message.
    instance.connect();
    return instance;
  }

  @Override
  public NatsJetStreamChangeConsumer create(CreationalContext<NatsJetStreamChangeConsumer> ctx) {
    try {
      return doCreate(ctx);
    } catch (Exception e) {
      // Unchecked exceptions pass through unchanged; any checked exception is wrapped in
      // CreationException.
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      throw new CreationException(e);
    }
  }

  @Override
  public NatsJetStreamChangeConsumer get(CreationalContext<NatsJetStreamChangeConsumer> ctx) {
    // Records the new instance as a dependency in ctx, so the enclosing context can later destroy
    // it through destroy.
    NatsJetStreamChangeConsumer instance = create(ctx);
    CreationalContextImpl.addDependencyToParent(this, instance, ctx);
    return instance;
  }

  public Set<Type> getTypes() {
    return types;
  }

  public Set<Annotation> getQualifiers() {
    return qualifiers;
  }

  /**
   * The bean class is the concrete consumer, which is also the first entry in types.
   */
  public Class<NatsJetStreamChangeConsumer> getBeanClass() {
    return NatsJetStreamChangeConsumer.class;
  }

  public String getName() {
    return "nats-jetstream";
  }

  /**
   * Constant false, so the bean is never suppressed and stays available for resolution.
   */
  public boolean isSuppressed() {
    return false;
  }

  @Override
  public boolean equals(Object obj) {
    // Equality depends only on the identifier. Any InjectableBean that reports the same identifier
    // is equal, whatever its class; null and objects that are not beans are never equal.
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (obj instanceof InjectableBean) {
      return "MyBVzhTnUv-lD1mx0LKTvGazxn0".equals(((InjectableBean<?>) obj).getIdentifier());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fixed value that does not depend on any state, matching the constant identifier used by
    // equals.
    return -599980949;
  }

  @Override
  public String toString() {
    // The text comes from Beans.toString applied to this bean.
    return Beans.toString(this);
  }

  // Rethrows any throwable unchanged, without the compiler's checked-exception rules.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The unchecked cast to the type parameter is erased, so the cast does nothing at runtime. The
    // RuntimeException return type exists only so callers can write throw rethrow(t).
    throw (T) t;
  }
}
