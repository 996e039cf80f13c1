/*
 * Boots the standalone RESTEasy HTTP layer. deploy_0 builds a recorder around the HTTP runtime
 * config, then creates a Vert.x request handler and a failure handler from the supplier under
 * "proxykey51" and the executor under "proxykey35", storing them under "proxykey111" and
 * "proxykey112". Finally it calls start with the shutdown context. Both handlers share the same
 * ResteasyVertxConfig instance, so a change to it reaches both.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class ResteasyStandaloneBuildStep$boot345593974 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.vertx.http.runtime.HttpConfiguration quarkusConfig_3 = io.quarkus.runtime.generated.Config.HttpConfiguration;

        io.quarkus.runtime.RuntimeValue quarkusConfig_4 = new io.quarkus.runtime.RuntimeValue(quarkusConfig_3) ;

        io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder resteasyStandaloneRecorder = new io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder((io.quarkus.runtime.RuntimeValue) quarkusConfig_4);

        io.quarkus.resteasy.runtime.ResteasyVertxConfig quarkusConfig_5 = new io.quarkus.resteasy.runtime.ResteasyVertxConfig() ;
        // The response buffer size is a fixed literal, not read from config, and both handlers get
        // this one value.
        quarkusConfig_5.responseBufferSize = 8191;

        io.quarkus.vertx.http.runtime.HttpBuildTimeConfig HttpBuildTimeConfig = io.quarkus.runtime.generated.Config.HttpBuildTimeConfig;
        java.lang.Object proxykey51 = context.getValue("proxykey51");
        java.lang.Object proxykey35 = context.getValue("proxykey35");
        // Collections.emptyMap returns an immutable map, so the request handler gets no entries in
        // this slot.
        java.util.Map emptyMap_2 = java.util.Collections.emptyMap();

        java.lang.Object proxykey111 = resteasyStandaloneRecorder.vertxRequestHandler((java.util.function.Supplier) proxykey51, (java.util.concurrent.Executor) proxykey35, (java.util.Map) emptyMap_2, (io.quarkus.resteasy.runtime.ResteasyVertxConfig) quarkusConfig_5, (io.quarkus.vertx.http.runtime.HttpBuildTimeConfig) HttpBuildTimeConfig) ;
        context.putValue("proxykey111", proxykey111);

        // The two keys are read again instead of reusing the earlier locals; these reads use the
        // same keys as the ones above.
        java.lang.Object proxykey51_2 = context.getValue("proxykey51");
        java.lang.Object proxykey35_2 = context.getValue("proxykey35");

        // The four true flags are positional, and vertxFailureHandler's parameter order decides
        // what each one controls.
        java.lang.Object proxykey112 = resteasyStandaloneRecorder.vertxFailureHandler((java.util.function.Supplier) proxykey51_2, (java.util.concurrent.Executor) proxykey35_2, (io.quarkus.resteasy.runtime.ResteasyVertxConfig) quarkusConfig_5, (boolean) true, (boolean) true, (boolean) true, (boolean) true) ;
        context.putValue("proxykey112", proxykey112);

        java.lang.Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");

        // start is called last, after both handlers have been created and stored on the context.
        resteasyStandaloneRecorder.start((io.quarkus.runtime.ShutdownContext) shutdownContext, (boolean) false) ;
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
