/*
 * Startup step that gets an execution context handler from a new VertxCoreRecorder, called with
 * true, and stores it under proxykey18 in the startup context for later steps.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class VertxCoreProcessor$executionContextHandler2113934618 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.executionContextHandler");
        // Passes an empty array, and deploy_0 ignores methodParams.
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.vertx.core.runtime.VertxCoreRecorder vertxCoreRecorder = new io.quarkus.vertx.core.runtime.VertxCoreRecorder();

        java.lang.Object proxykey18 = vertxCoreRecorder.executionContextHandler((boolean) true) ;
        context.putValue("proxykey18", proxykey18);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
