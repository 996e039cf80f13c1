/*
 * Stands in for the request scoped CurrentVertxRequest: every method forwards to the instance that
 * the bean's active context holds at the moment of the call, so one proxy object serves each
 * request in turn.
 */
package io.quarkus.vertx.http.runtime;

// Generated client proxy of the request scoped io.quarkus.vertx.http.runtime.CurrentVertxRequest bean

public class CurrentVertxRequest_ClientProxy extends io.quarkus.vertx.http.runtime.CurrentVertxRequest
        implements io.quarkus.arc.ClientProxy {

    private final io.quarkus.arc.InjectableBean bean;

    public CurrentVertxRequest_ClientProxy(java.lang.String beanId) {
        // Looks the bean up once by identifier, so the container must already be running when the
        // proxy is built.
        this.bean = io.quarkus.arc.Arc.container().bean(beanId);
    }

    private io.quarkus.vertx.http.runtime.CurrentVertxRequest arc$delegate() {
        // Nothing is cached: each call asks the active context of the bean's scope, which creates
        // the instance through a fresh CreationalContextImpl if it has none yet.
        return (io.quarkus.vertx.http.runtime.CurrentVertxRequest) io.quarkus.arc.Arc.container()
                .getActiveContext(bean.getScope()).get(bean, new io.quarkus.arc.impl.CreationalContextImpl(bean));
    }

    public java.lang.Object arc_contextualInstance() {
        return arc$delegate();
    }

    public io.quarkus.arc.InjectableBean arc_bean() {
        return bean;
    }

    public io.vertx.ext.web.RoutingContext getCurrent() {
        return arc$delegate().getCurrent();
    }

    public io.quarkus.vertx.http.runtime.CurrentVertxRequest setCurrent(io.vertx.ext.web.RoutingContext current) {
        return arc$delegate().setCurrent(current);
    }

    public io.quarkus.vertx.http.runtime.CurrentVertxRequest setCurrent(io.vertx.ext.web.RoutingContext current,
            java.lang.Object otherHttpContextObject) {
        return arc$delegate().setCurrent(current, otherHttpContextObject);
    }

    public java.lang.Object getOtherHttpContextObject() {
        return arc$delegate().getOtherHttpContextObject();
    }

    public void setOtherHttpContextObject(java.lang.Object otherHttpContextObject) {
        arc$delegate().setOtherHttpContextObject(otherHttpContextObject);
    }
}
