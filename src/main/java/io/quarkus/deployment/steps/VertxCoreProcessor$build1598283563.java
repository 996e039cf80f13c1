/*
 * Startup step that builds the Vert.x setup through a new VertxCoreRecorder and passes three
 * results to later steps through the startup context. It reads the quarkus.vertx mapping from the
 * registered config, the ThreadPoolConfig that Config.readConfig filled, the NORMAL launch mode
 * and two values that earlier steps stored. It then stores the recorder's results under
 * proxykey51, proxykey41 and proxykey52.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class VertxCoreProcessor$build1598283563 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        // Passes an empty array, and deploy_0 never reads methodParams.
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.vertx.core.runtime.VertxCoreRecorder vertxCoreRecorder = new io.quarkus.vertx.core.runtime.VertxCoreRecorder();

        // Works only after Config.readConfig has registered a SmallRyeConfig for this class
        // loader, because the cast fails for any other Config type.
        java.lang.Object vertxConfiguration_1 = ((io.smallrye.config.SmallRyeConfig)((org.eclipse.microprofile.config.ConfigProvider.getConfig()))).getConfigMapping(io.quarkus.vertx.core.runtime.config.VertxConfiguration.class,(java.lang.String) "quarkus.vertx");
        io.quarkus.runtime.ThreadPoolConfig ThreadPoolConfig = io.quarkus.runtime.generated.Config.ThreadPoolConfig;
        io.quarkus.runtime.LaunchMode proxykey49 = io.quarkus.runtime.LaunchMode.valueOf((java.lang.String) "NORMAL") ;
        // This value and proxykey35 below are read from the context rather than made here, so this
        // step has to stay after the steps that store them.
        java.lang.Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        java.util.ArrayList proxykey50 = new java.util.ArrayList() ;
        java.lang.Object proxykey35 = context.getValue("proxykey35");

        java.lang.Object proxykey51 = vertxCoreRecorder.configureVertx((io.quarkus.vertx.core.runtime.config.VertxConfiguration) vertxConfiguration_1, (io.quarkus.runtime.ThreadPoolConfig) ThreadPoolConfig, (io.quarkus.runtime.LaunchMode) proxykey49, (io.quarkus.runtime.ShutdownContext) shutdownContext, (java.util.List) proxykey50, (java.util.concurrent.ExecutorService) proxykey35) ;
        context.putValue("proxykey51", proxykey51);

        java.lang.Object proxykey41 = vertxCoreRecorder.calculateEventLoopThreads((io.quarkus.vertx.core.runtime.config.VertxConfiguration) vertxConfiguration_1) ;
        context.putValue("proxykey41", proxykey41);

        java.lang.Object proxykey52 = vertxCoreRecorder.detector() ;
        context.putValue("proxykey52", proxykey52);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
