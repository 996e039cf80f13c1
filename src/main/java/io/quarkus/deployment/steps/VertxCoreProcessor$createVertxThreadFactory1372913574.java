/*
 * Startup step that asks a new VertxCoreRecorder for a thread factory in NORMAL launch mode and
 * stores it in the startup context under proxykey33, where later steps can read it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class VertxCoreProcessor$createVertxThreadFactory1372913574 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.vertx.core.runtime.VertxCoreRecorder vertxCoreRecorder = new io.quarkus.vertx.core.runtime.VertxCoreRecorder();

        // valueOf throws IllegalArgumentException for a name that is not a LaunchMode constant,
        // and the name here is fixed to NORMAL.
        io.quarkus.runtime.LaunchMode proxykey32 = io.quarkus.runtime.LaunchMode.valueOf((java.lang.String) "NORMAL") ;

        java.lang.Object proxykey33 = vertxCoreRecorder.createThreadFactory((io.quarkus.runtime.LaunchMode) proxykey32) ;
        context.putValue("proxykey33", proxykey33);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
