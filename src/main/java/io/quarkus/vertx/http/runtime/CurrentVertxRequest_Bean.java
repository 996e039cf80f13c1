/*
 * Describes the request scoped CurrentVertxRequest bean to the container. create makes a plain
 * instance with no injection, while get hands out one lazily built client proxy that looks up the
 * real instance on each call. Equality and the hash code rest on the identifier string.
 */
package io.quarkus.vertx.http.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.Sets;

import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.context.spi.CreationalContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.function.Supplier;

public class CurrentVertxRequest_Bean implements InjectableBean<CurrentVertxRequest>, Supplier<Object> {
    private final Set<Type> types = Sets.of(CurrentVertxRequest.class, Object.class);
    /**
     * volatile makes a published proxy visible to all threads; two threads racing on the first get
     * may each build one, and later calls get whichever was written last.
     */
    private volatile CurrentVertxRequest_ClientProxy proxy;

    @Override
    public String getIdentifier() {
        return "Fp1QbqTvo4A3ESFyqPiPgVPbv_E";
    }

    @Override
    public Object get() {
        // As a Supplier, the bean returns itself.
        return this;
    }

    @Override
    public CurrentVertxRequest create(CreationalContext<CurrentVertxRequest> creationalContext) {
        return new CurrentVertxRequest();
    }

    @Override
    public CurrentVertxRequest get(CreationalContext<CurrentVertxRequest> creationalContext) {
        CurrentVertxRequest_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            proxy = new CurrentVertxRequest_ClientProxy(getIdentifier());
            this.proxy = proxy;
        }
        return proxy;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return RequestScoped.class;
    }

    @Override
    public Class<?> getBeanClass() {
        return CurrentVertxRequest.class;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof InjectableBean && "Fp1QbqTvo4A3ESFyqPiPgVPbv_E".equals(((InjectableBean<?>) obj).getIdentifier());
    }

    @Override
    public int hashCode() {
        // A constant, so every bean equal by identifier has the same hash code.
        return -1547367120;
    }

    public String toString() {
        return Beans.toString(this);
    }
}
