/*
 * Describes to the dependency-injection container how to build and hand out the application-scoped
 * ConnectorLifecycle bean. The constructor builds the bean's type and qualifier sets. It also
 * builds seven jakarta.enterprise.event.Event providers, one per lifecycle event field, each
 * wrapped in a supplier that always yields the same provider. create runs doCreate, which makes a
 * ConnectorLifecycle with its no-argument constructor and fills those seven fields from the
 * suppliers in a fixed order. get does not return that instance but a client proxy made once on
 * first use. Equality and the proxy both rest on one identifier string.
 */
package io.debezium.server;

// Generated implementation of io.quarkus.arc.InjectableBean

public class ConnectorLifecycle_Bean
        implements io.quarkus.arc.InjectableBean,
        java.util.function.Supplier {

    /**
     * Bean types that injection points are matched against; filled once in the constructor and
     * returned as is by getTypes.
     */
    private final java.util.Set types;
    /**
     * Holds Any and Liveness only; by the usual CDI rules, a lookup with no qualifier expects
     * Default and so does not match this bean.
     */
    private final java.util.Set qualifiers;
    /**
     * Set lazily by proxy(); volatile so a proxy written by one thread is seen whole by the
     * others.
     */
    private volatile io.debezium.server.ConnectorLifecycle_ClientProxy proxy;
    /**
     * Each of these seven suppliers wraps one EventProvider built in the constructor and returns
     * that same provider on every get call in doCreate.
     */
    private final java.util.function.Supplier connectorStoppedProviderSupplier;
    private final java.util.function.Supplier connectorCompletedProviderSupplier;
    private final java.util.function.Supplier connectorStartedProviderSupplier;
    private final java.util.function.Supplier taskStartedProviderSupplier;
    private final java.util.function.Supplier taskStoppedProviderSupplier;
    private final java.util.function.Supplier pollingStartedProviderSupplier;
    private final java.util.function.Supplier pollingStoppedProviderSupplier;

    /**
     * Reads the volatile field once into a local so the null check and the return use the same
     * value. Two threads racing here may each build a proxy; the last write wins, and both proxies
     * carry the same identifier.
     */
    private io.debezium.server.ConnectorLifecycle_ClientProxy proxy() {
        io.debezium.server.ConnectorLifecycle_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            // The proxy gets the bean identifier, the same literal that getIdentifier and equals
            // use.
            proxy = new io.debezium.server.ConnectorLifecycle_ClientProxy(
                    "Y42ozwF0aOM9HQTf8qoOt0I_NWo");
            this.proxy = proxy;
        }
        return proxy;
    }

    /**
     * Builds the injection metadata for each event field in turn, then the type and qualifier
     * sets. Any throwable, such as ClassNotFoundException from Class.forName, leaves through
     * rethrow$ unchanged.
     */
    public ConnectorLifecycle_Bean() {
        try {
            // cl is used only for the types set; the event blocks below look up the context class
            // loader again on each Class.forName call.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            java.util.Set set = new java.util.HashSet();
            // The Default qualifier becomes the qualifier set of the events fired through this
            // Event, so observers without a qualifier receive them.
            set.add(jakarta.enterprise.inject.Default.Literal.INSTANCE);
            // Passing false to Class.forName loads the class without running its static
            // initializers.
            java.lang.reflect.Type type0 = Class.forName(
                    "io.debezium.server.events.ConnectorCompletedEvent", false,
                    Thread.currentThread().getContextClassLoader());
            // Builds the generic type Event<ConnectorCompletedEvent> with no owner type, since
            // Event is a top-level interface.
            java.lang.reflect.Type type = new io.quarkus.arc.impl.ParameterizedTypeImpl(
                    Class.forName("jakarta.enterprise.event.Event", false,
                            Thread.currentThread().getContextClassLoader()),
                    new java.lang.reflect.Type[] { type0 }, null);
            java.util.Set set0 = new java.util.HashSet();
            // These are the annotations on the injection point itself, here just @Inject, kept
            // apart from the qualifiers in set.
            set0.add(jakarta.enterprise.inject.literal.InjectLiteral.INSTANCE);
            // The lookup is by field name, so renaming connectorCompletedEvent in
            // ConnectorLifecycle also requires changing this string and the matching error
            // message.
            java.lang.reflect.Member member = io.quarkus.arc.impl.Reflections
                    .findField(io.debezium.server.ConnectorLifecycle.class, "connectorCompletedEvent");
            // Describes the field as an injection point: the same type twice, the qualifiers, this
            // bean as owner, the annotations and the field. The position is -1 because a field is
            // not a method parameter.
            jakarta.enterprise.inject.spi.InjectionPoint injectionPoint = new io.quarkus.arc.impl.InjectionPointImpl(type,
                    type, set, this, set0, member, -1, false);
            // The provider keeps the injection point so that events it fires can report where they
            // were injected.
            io.quarkus.arc.impl.EventProvider eventProvider = new io.quarkus.arc.impl.EventProvider(
                    type, set, injectionPoint);
            // A fixed-value supplier makes doCreate reuse this one provider for every instance it
            // creates.
            this.connectorCompletedProviderSupplier = new io.quarkus.arc.impl.FixedValueSupplier(
                    eventProvider);
            // Same six steps as above, for the connectorStartedEvent field and
            // ConnectorStartedEvent.
            java.util.Set set1 = new java.util.HashSet();
            set1.add(jakarta.enterprise.inject.Default.Literal.INSTANCE);
            java.lang.reflect.Type type2 = Class.forName(
                    "io.debezium.server.events.ConnectorStartedEvent", false,
                    Thread.currentThread().getContextClassLoader());
            java.lang.reflect.Type type1 = new io.quarkus.arc.impl.ParameterizedTypeImpl(
                    Class.forName("jakarta.enterprise.event.Event", false,
                            Thread.currentThread().getContextClassLoader()),
                    new java.lang.reflect.Type[] { type2 }, null);
            java.util.Set set2 = new java.util.HashSet();
            set2.add(jakarta.enterprise.inject.literal.InjectLiteral.INSTANCE);
            java.lang.reflect.Member member0 = io.quarkus.arc.impl.Reflections
                    .findField(io.debezium.server.ConnectorLifecycle.class, "connectorStartedEvent");
            jakarta.enterprise.inject.spi.InjectionPoint injectionPoint0 = new io.quarkus.arc.impl.InjectionPointImpl(type1,
                    type1, set1, this, set2, member0, -1, false);
            io.quarkus.arc.impl.EventProvider eventProvider0 = new io.quarkus.arc.impl.EventProvider(
                    type1, set1, injectionPoint0);
            this.connectorStartedProviderSupplier = new io.quarkus.arc.impl.FixedValueSupplier(
                    eventProvider0);
            // Same steps for connectorStoppedEvent and ConnectorStoppedEvent.
            java.util.Set set3 = new java.util.HashSet();
            set3.add(jakarta.enterprise.inject.Default.Literal.INSTANCE);
            java.lang.reflect.Type type4 = Class.forName(
                    "io.debezium.server.events.ConnectorStoppedEvent", false,
                    Thread.currentThread().getContextClassLoader());
            java.lang.reflect.Type type3 = new io.quarkus.arc.impl.ParameterizedTypeImpl(
                    Class.forName("jakarta.enterprise.event.Event", false,
                            Thread.currentThread().getContextClassLoader()),
                    new java.lang.reflect.Type[] { type4 }, null);
            java.util.Set set4 = new java.util.HashSet();
            set4.add(jakarta.enterprise.inject.literal.InjectLiteral.INSTANCE);
            java.lang.reflect.Member member1 = io.quarkus.arc.impl.Reflections
                    .findField(io.debezium.server.ConnectorLifecycle.class, "connectorStoppedEvent");
            jakarta.enterprise.inject.spi.InjectionPoint injectionPoint1 = new io.quarkus.arc.impl.InjectionPointImpl(type3,
                    type3, set3, this, set4, member1, -1, false);
            io.quarkus.arc.impl.EventProvider eventProvider1 = new io.quarkus.arc.impl.EventProvider(
                    type3, set3, injectionPoint1);
            this.connectorStoppedProviderSupplier = new io.quarkus.arc.impl.FixedValueSupplier(
                    eventProvider1);
            // Same steps for pollingStartedEvent and PollingStartedEvent.
            java.util.Set set5 = new java.util.HashSet();
            set5.add(jakarta.enterprise.inject.Default.Literal.INSTANCE);
            java.lang.reflect.Type type6 = Class.forName(
                    "io.debezium.server.events.PollingStartedEvent", false,
                    Thread.currentThread().getContextClassLoader());
            java.lang.reflect.Type type5 = new io.quarkus.arc.impl.ParameterizedTypeImpl(
                    Class.forName("jakarta.enterprise.event.Event", false,
                            Thread.currentThread().getContextClassLoader()),
                    new java.lang.reflect.Type[] { type6 }, null);
            java.util.Set set6 = new java.util.HashSet();
            set6.add(jakarta.enterprise.inject.literal.InjectLiteral.INSTANCE);
            java.lang.reflect.Member member2 = io.quarkus.arc.impl.Reflections
                    .findField(io.debezium.server.ConnectorLifecycle.class, "pollingStartedEvent");
            jakarta.enterprise.inject.spi.InjectionPoint injectionPoint2 = new io.quarkus.arc.impl.InjectionPointImpl(type5,
                    type5, set5, this, set6, member2, -1, false);
            io.quarkus.arc.impl.EventProvider eventProvider2 = new io.quarkus.arc.impl.EventProvider(
                    type5, set5, injectionPoint2);
            this.pollingStartedProviderSupplier = new io.quarkus.arc.impl.FixedValueSupplier(
                    eventProvider2);
            // Same steps for pollingStoppedEvent and PollingStoppedEvent.
            java.util.Set set7 = new java.util.HashSet();
            set7.add(jakarta.enterprise.inject.Default.Literal.INSTANCE);
            java.lang.reflect.Type type8 = Class.forName(
                    "io.debezium.server.events.PollingStoppedEvent", false,
                    Thread.currentThread().getContextClassLoader());
            java.lang.reflect.Type type7 = new io.quarkus.arc.impl.ParameterizedTypeImpl(
                    Class.forName("jakarta.enterprise.event.Event", false,
                            Thread.currentThread().getContextClassLoader()),
                    new java.lang.reflect.Type[] { type8 }, null);
            java.util.Set set8 = new java.util.HashSet();
            set8.add(jakarta.enterprise.inject.literal.InjectLiteral.INSTANCE);
            java.lang.reflect.Member member3 = io.quarkus.arc.impl.Reflections
                    .findField(io.debezium.server.ConnectorLifecycle.class, "pollingStoppedEvent");
            jakarta.enterprise.inject.spi.InjectionPoint injectionPoint3 = new io.quarkus.arc.impl.InjectionPointImpl(type7,
                    type7, set7, this, set8, member3, -1, false);
            io.quarkus.arc.impl.EventProvider eventProvider3 = new io.quarkus.arc.impl.EventProvider(
                    type7, set7, injectionPoint3);
            this.pollingStoppedProviderSupplier = new io.quarkus.arc.impl.FixedValueSupplier(
                    eventProvider3);
            // Same steps for taskStartedEvent and TaskStartedEvent.
            java.util.Set set9 = new java.util.HashSet();
            set9.add(jakarta.enterprise.inject.Default.Literal.INSTANCE);
            java.lang.reflect.Type type10 = Class.forName(
                    "io.debezium.server.events.TaskStartedEvent", false,
                    Thread.currentThread().getContextClassLoader());
            java.lang.reflect.Type type9 = new io.quarkus.arc.impl.ParameterizedTypeImpl(
                    Class.forName("jakarta.enterprise.event.Event", false,
                            Thread.currentThread().getContextClassLoader()),
                    new java.lang.reflect.Type[] { type10 }, null);
            java.util.Set set10 = new java.util.HashSet();
            set10.add(jakarta.enterprise.inject.literal.InjectLiteral.INSTANCE);
            java.lang.reflect.Member member4 = io.quarkus.arc.impl.Reflections
                    .findField(io.debezium.server.ConnectorLifecycle.class, "taskStartedEvent");
            jakarta.enterprise.inject.spi.InjectionPoint injectionPoint4 = new io.quarkus.arc.impl.InjectionPointImpl(type9,
                    type9, set9, this, set10, member4, -1, false);
            io.quarkus.arc.impl.EventProvider eventProvider4 = new io.quarkus.arc.impl.EventProvider(
                    type9, set9, injectionPoint4);
            this.taskStartedProviderSupplier = new io.quarkus.arc.impl.FixedValueSupplier(
                    eventProvider4);
            // Same steps for taskStoppedEvent and TaskStoppedEvent.
            java.util.Set set11 = new java.util.HashSet();
            set11.add(jakarta.enterprise.inject.Default.Literal.INSTANCE);
            java.lang.reflect.Type type12 = Class.forName(
                    "io.debezium.server.events.TaskStoppedEvent", false,
                    Thread.currentThread().getContextClassLoader());
            java.lang.reflect.Type type11 = new io.quarkus.arc.impl.ParameterizedTypeImpl(
                    Class.forName("jakarta.enterprise.event.Event", false,
                            Thread.currentThread().getContextClassLoader()),
                    new java.lang.reflect.Type[] { type12 }, null);
            java.util.Set set12 = new java.util.HashSet();
            set12.add(jakarta.enterprise.inject.literal.InjectLiteral.INSTANCE);
            java.lang.reflect.Member member5 = io.quarkus.arc.impl.Reflections
                    .findField(io.debezium.server.ConnectorLifecycle.class, "taskStoppedEvent");
            jakarta.enterprise.inject.spi.InjectionPoint injectionPoint5 = new io.quarkus.arc.impl.InjectionPointImpl(type11,
                    type11, set11, this, set12, member5, -1, false);
            io.quarkus.arc.impl.EventProvider eventProvider5 = new io.quarkus.arc.impl.EventProvider(
                    type11, set11, injectionPoint5);
            this.taskStoppedProviderSupplier = new io.quarkus.arc.impl.FixedValueSupplier(
                    eventProvider5);
            // Five types: the class itself, HealthCheck, Object and the engine's completion and
            // connector callbacks. An injection point asking for any of them can resolve to this
            // bean if the qualifiers also match.
            this.types = io.quarkus.arc.impl.Sets.of(Class.forName(
                    "io.debezium.server.ConnectorLifecycle", false, cl),
                    Class.forName("org.eclipse.microprofile.health.HealthCheck", false, cl),
                    Object.class,
                    Class.forName("io.debezium.engine.DebeziumEngine$CompletionCallback", false, cl),
                    Class.forName("io.debezium.engine.DebeziumEngine$ConnectorCallback", false, cl));
            // Liveness marks the bean as a liveness health check for the MicroProfile Health
            // integration.
            this.qualifiers = io.quarkus.arc.impl.Sets.of(jakarta.enterprise.inject.Any.Literal.INSTANCE,
                    org.eclipse.microprofile.health.Liveness_ArcAnnotationLiteral.INSTANCE);
        } catch (Throwable undeclared$) {
            // Writing throw before the call tells the compiler the constructor ends here, so the
            // final fields need not be assigned on this path.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Stable key for this bean; equals compares other beans by it, and the proxy is built with it.
     */
    public java.lang.String getIdentifier() {
        return "Y42ozwF0aOM9HQTf8qoOt0I_NWo";
    }

    /**
     * As a Supplier, this returns the bean descriptor itself, not a ConnectorLifecycle.
     */
    public java.lang.Object get() {
        return this;
    }

    /**
     * Injects the fields by direct assignment, so they must stay reachable from this package. The
     * order is completed, started, stopped, polling started, polling stopped, task started, task
     * stopped. A failure stops the remaining injections and discards the half-filled instance.
     */
    private io.debezium.server.ConnectorLifecycle doCreate(
            jakarta.enterprise.context.spi.CreationalContext creationalContext) {
        io.debezium.server.ConnectorLifecycle instance = new io.debezium.server.ConnectorLifecycle();
        try {
            // Every call returns the same provider, which was built in the constructor.
            Object instanceProvider = this.connectorCompletedProviderSupplier.get();
            // A child context linked to the caller's context, so whatever the Event reference
            // depends on is tracked together with this bean instance.
            jakarta.enterprise.context.spi.CreationalContext ctx = io.quarkus.arc.impl.CreationalContextImpl
                    .child(
                            (io.quarkus.arc.InjectableReferenceProvider) instanceProvider,
                            creationalContext);
            // The provider's result is an Object; the cast to Event matches the field's declared
            // type.
            instance.connectorCompletedEvent = (jakarta.enterprise.event.Event) ((io.quarkus.arc.InjectableReferenceProvider) instanceProvider)
                    .get(ctx);
        } catch (
                java.lang.RuntimeException e) {
            // Only RuntimeExceptions are wrapped, with a message naming the field and its generic
            // type; Errors pass through unwrapped.
            throw new java.lang.RuntimeException(
                    "Error injecting jakarta.enterprise.event.Event<io.debezium.server.events.ConnectorCompletedEvent> io.debezium.server.ConnectorLifecycle.connectorCompletedEvent",
                    e);
        }
        try {
            // Same pattern as above, for connectorStartedEvent.
            Object instanceProvider0 = this.connectorStartedProviderSupplier.get();
            jakarta.enterprise.context.spi.CreationalContext ctx0 = io.quarkus.arc.impl.CreationalContextImpl
                    .child(
                            (io.quarkus.arc.InjectableReferenceProvider) instanceProvider0,
                            creationalContext);
            instance.connectorStartedEvent = (jakarta.enterprise.event.Event) ((io.quarkus.arc.InjectableReferenceProvider) instanceProvider0)
                    .get(ctx0);
        } catch (
                java.lang.RuntimeException e) {
            throw new java.lang.RuntimeException(
                    "Error injecting jakarta.enterprise.event.Event<io.debezium.server.events.ConnectorStartedEvent> io.debezium.server.ConnectorLifecycle.connectorStartedEvent",
                    e);
        }
        try {
            // Same pattern, for connectorStoppedEvent.
            Object instanceProvider1 = this.connectorStoppedProviderSupplier.get();
            jakarta.enterprise.context.spi.CreationalContext ctx1 = io.quarkus.arc.impl.CreationalContextImpl
                    .child(
                            (io.quarkus.arc.InjectableReferenceProvider) instanceProvider1,
                            creationalContext);
            instance.connectorStoppedEvent = (jakarta.enterprise.event.Event) ((io.quarkus.arc.InjectableReferenceProvider) instanceProvider1)
                    .get(ctx1);
        } catch (
                java.lang.RuntimeException e) {
            throw new java.lang.RuntimeException(
                    "Error injecting jakarta.enterprise.event.Event<io.debezium.server.events.ConnectorStoppedEvent> io.debezium.server.ConnectorLifecycle.connectorStoppedEvent",
                    e);
        }
        try {
            // Same pattern, for pollingStartedEvent.
            Object instanceProvider2 = this.pollingStartedProviderSupplier.get();
            jakarta.enterprise.context.spi.CreationalContext ctx2 = io.quarkus.arc.impl.CreationalContextImpl
                    .child(
                            (io.quarkus.arc.InjectableReferenceProvider) instanceProvider2,
                            creationalContext);
            instance.pollingStartedEvent = (jakarta.enterprise.event.Event) ((io.quarkus.arc.InjectableReferenceProvider) instanceProvider2)
                    .get(ctx2);
        } catch (
                java.lang.RuntimeException e) {
            throw new java.lang.RuntimeException(
                    "Error injecting jakarta.enterprise.event.Event<io.debezium.server.events.PollingStartedEvent> io.debezium.server.ConnectorLifecycle.pollingStartedEvent",
                    e);
        }
        try {
            // Same pattern, for pollingStoppedEvent.
            Object instanceProvider3 = this.pollingStoppedProviderSupplier.get();
            jakarta.enterprise.context.spi.CreationalContext ctx3 = io.quarkus.arc.impl.CreationalContextImpl
                    .child(
                            (io.quarkus.arc.InjectableReferenceProvider) instanceProvider3,
                            creationalContext);
            instance.pollingStoppedEvent = (jakarta.enterprise.event.Event) ((io.quarkus.arc.InjectableReferenceProvider) instanceProvider3)
                    .get(ctx3);
        } catch (
                java.lang.RuntimeException e) {
            throw new java.lang.RuntimeException(
                    "Error injecting jakarta.enterprise.event.Event<io.debezium.server.events.PollingStoppedEvent> io.debezium.server.ConnectorLifecycle.pollingStoppedEvent",
                    e);
        }
        try {
            // Same pattern, for taskStartedEvent.
            Object instanceProvider4 = this.taskStartedProviderSupplier.get();
            jakarta.enterprise.context.spi.CreationalContext ctx4 = io.quarkus.arc.impl.CreationalContextImpl
                    .child(
                            (io.quarkus.arc.InjectableReferenceProvider) instanceProvider4,
                            creationalContext);
            instance.taskStartedEvent = (jakarta.enterprise.event.Event) ((io.quarkus.arc.InjectableReferenceProvider) instanceProvider4)
                    .get(ctx4);
        } catch (
                java.lang.RuntimeException e) {
            throw new java.lang.RuntimeException(
                    "Error injecting jakarta.enterprise.event.Event<io.debezium.server.events.TaskStartedEvent> io.debezium.server.ConnectorLifecycle.taskStartedEvent",
                    e);
        }
        try {
            // Same pattern, for taskStoppedEvent.
            Object instanceProvider5 = this.taskStoppedProviderSupplier.get();
            jakarta.enterprise.context.spi.CreationalContext ctx5 = io.quarkus.arc.impl.CreationalContextImpl
                    .child(
                            (io.quarkus.arc.InjectableReferenceProvider) instanceProvider5,
                            creationalContext);
            instance.taskStoppedEvent = (jakarta.enterprise.event.Event) ((io.quarkus.arc.InjectableReferenceProvider) instanceProvider5)
                    .get(ctx5);
        } catch (
                java.lang.RuntimeException e) {
            throw new java.lang.RuntimeException(
                    "Error injecting jakarta.enterprise.event.Event<io.debezium.server.events.TaskStoppedEvent> io.debezium.server.ConnectorLifecycle.taskStoppedEvent",
                    e);
        }
        // Returned with all seven event fields set and nothing else done to it here.
        return instance;
    }

    /**
     * RuntimeExceptions, including the wrapped injection errors from doCreate, propagate
     * unchanged. Any other Exception is wrapped in CreationException, so callers only ever see
     * unchecked exceptions.
     */
    public io.debezium.server.ConnectorLifecycle create(
            jakarta.enterprise.context.spi.CreationalContext creationalContext) {
        try {
            return doCreate(creationalContext);
        } catch (
                Exception e) {
            throw e instanceof java.lang.RuntimeException
                    ? ((java.lang.RuntimeException) e)
                    : new jakarta.enterprise.inject.CreationException(e);
        }
    }

    /**
     * Returns the shared client proxy; the creational context argument is not used here, and no
     * ConnectorLifecycle is created by this call.
     */
    public io.debezium.server.ConnectorLifecycle get(
            jakarta.enterprise.context.spi.CreationalContext creationalContext) {
        return proxy();
    }

    public java.util.Set getTypes() {
        return this.types;
    }

    /**
     * Application scope means one instance per container, reached through the proxy from get.
     */
    public java.lang.Class getScope() {
        return jakarta.enterprise.context.ApplicationScoped.class;
    }

    public java.util.Set getQualifiers() {
        return this.qualifiers;
    }

    public java.lang.Class getBeanClass() {
        return io.debezium.server.ConnectorLifecycle.class;
    }

    /**
     * Always false, so this bean is never hidden from resolution.
     */
    public boolean isSuppressed() {
        return false;
    }

    /**
     * Any InjectableBean whose identifier equals this bean's literal counts as equal, not only the
     * same object or class.
     */
    public boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (other instanceof io.quarkus.arc.InjectableBean) {
            return "Y42ozwF0aOM9HQTf8qoOt0I_NWo".equals(
                    ((io.quarkus.arc.InjectableBean) other).getIdentifier());
        }
        return false;
    }

    /**
     * A constant, so every instance of this class hashes the same. This is consistent with equals,
     * which depends only on the identifier.
     */
    public int hashCode() {
        return 1480461799;
    }

    /**
     * Formatting is left to the shared Beans helper.
     */
    public java.lang.String toString() {
        return io.quarkus.arc.impl.Beans.toString(this);
    }

    // Rethrows any throwable unchanged, bypassing checked-exception declarations
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves as is. The method
        // never returns normally; its RuntimeException return type only lets callers write throw
        // rethrow$(...).
        throw (T) thrown;
    }
}
