/*
 * Creates and serves the application scoped SmallRyeHealthReporter. The constructor builds an
 * ordered map from reporter field names to providers: an Instance of HealthCheck and one of
 * AsyncHealthCheck for each health kind, followed by the bean manager. create writes each
 * provider's result into the matching field by reflection and only then calls postConstruct. get
 * leaves creation to the application context, which calls create the first time it is asked.
 */
package io.smallrye.health;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.BeanManagerProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.InstanceProvider;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Reflections;
import io.quarkus.arc.impl.Sets;
import io.smallrye.health.api.AsyncHealthCheck;
import io.smallrye.health.api.Wellness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.literal.InjectLiteral;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.Liveness;
import org.eclipse.microprofile.health.Readiness;
import org.eclipse.microprofile.health.Startup;

/**
 * ArC bean of the health reporter that the health routes look up: injects the health checks of each kind.
 */
public class SmallRyeHealthReporter_Bean implements InjectableBean<SmallRyeHealthReporter>, Supplier<Object> {
    private final Set<Type> types = Sets.of(SmallRyeHealthReporter.class, Object.class);
    /**
     * Insertion order is the injection order: for each kind the sync field, then the async one,
     * and beanManager last.
     */
    private final Map<String, InjectableReferenceProvider<?>> injectProviders = new LinkedHashMap<>();

    public SmallRyeHealthReporter_Bean() {
        Map<String, Annotation> kinds = new LinkedHashMap<>();
        kinds.put("liveness", Liveness.Literal.INSTANCE);
        kinds.put("readiness", Readiness.Literal.INSTANCE);
        kinds.put("wellness", Wellness.Literal.INSTANCE);
        kinds.put("startup", Startup.Literal.INSTANCE);
        // The Any qualifier makes the all providers see every check regardless of kind.
        kinds.put("all", Any.Literal.INSTANCE);
        kinds.forEach((kind, qualifier) -> {
            // Field names follow the kind: liveness gives livenessChecks and asyncLivenessChecks,
            // while all gives allHealthChecks and allAsyncHealthChecks. Each name must match a
            // SmallRyeHealthReporter field, since instanceProvider looks it up there.
            injectProviders.put(kind.equals("all") ? "allHealthChecks" : kind + "Checks", instanceProvider(HealthCheck.class, qualifier,
                    kind.equals("all") ? "allHealthChecks" : kind + "Checks"));
            String asyncField = kind.equals("all") ? "allAsyncHealthChecks"
                    : "async" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + "Checks";
            injectProviders.put(asyncField, instanceProvider(AsyncHealthCheck.class, qualifier, asyncField));
        });
        injectProviders.put("beanManager", new BeanManagerProvider<>());
    }

    private InjectableReferenceProvider<?> instanceProvider(Class<?> checkType, Annotation qualifier, String field) {
        // The injection point is Instance<checkType> with the kind's qualifier as its only
        // required qualifier, and it carries @Inject plus that qualifier as annotations.
        return new InstanceProvider<>(new ParameterizedTypeImpl(Instance.class, new Type[] { checkType }, null),
                Set.of(qualifier), this, Set.of(InjectLiteral.INSTANCE, qualifier),
                Reflections.findField(SmallRyeHealthReporter.class, field), -1, false);
    }

    @Override
    public String getIdentifier() {
        return "zBZo1TBPoQrHfrVDDxKIXexdnhs";
    }

    @Override
    public Object get() {
        return this;
    }

    @Override
    public SmallRyeHealthReporter create(CreationalContext<SmallRyeHealthReporter> creationalContext) {
        SmallRyeHealthReporter instance = new SmallRyeHealthReporter();
        injectProviders.forEach((field, provider) -> {
            try {
                // Each provider gets a child of the reporter's creational context, so what it
                // creates is tied to the reporter.
                CreationalContextImpl<?> ctx = CreationalContextImpl.child(provider, creationalContext);
                Reflections.writeField(SmallRyeHealthReporter.class, field, instance, provider.get((CreationalContext) ctx));
            } catch (RuntimeException e) {
                // Only runtime exceptions are caught; the wrapper names the field that failed, and
                // no later field is written.
                throw new RuntimeException("Error injecting io.smallrye.health.SmallRyeHealthReporter." + field, e);
            }
        });
        // Runs after the loop, so it sees every injected field.
        instance.postConstruct();
        return instance;
    }

    @Override
    public SmallRyeHealthReporter get(CreationalContext<SmallRyeHealthReporter> creationalContext) {
        // Returns the single instance held by the application context, which calls create the
        // first time it is asked.
        return Arc.container().getActiveContext(ApplicationScoped.class).get(this, new CreationalContextImpl<>(this));
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return ApplicationScoped.class;
    }

    @Override
    public Class<?> getBeanClass() {
        return SmallRyeHealthReporter.class;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any InjectableBean with the same identifier, which matches the constant hash
        // code below.
        return this == obj || obj instanceof InjectableBean && "zBZo1TBPoQrHfrVDDxKIXexdnhs".equals(((InjectableBean<?>) obj).getIdentifier());
    }

    @Override
    public int hashCode() {
        return 1040853931;
    }

    public String toString() {
        return Beans.toString(this);
    }
}
