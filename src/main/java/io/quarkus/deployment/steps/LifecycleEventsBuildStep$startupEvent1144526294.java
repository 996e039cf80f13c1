/*
 * A startup task that has ArcRecorder handle the container's lifecycle events with the shared
 * ShutdownContext, in launch mode NORMAL. The ShutdownContext must already be in the startup
 * context under its class name when deploy_0 reads it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class LifecycleEventsBuildStep$startupEvent1144526294 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("LifecycleEventsBuildStep.startupEvent");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.arc.runtime.ArcRecorder arcRecorder = new io.quarkus.arc.runtime.ArcRecorder();

        java.lang.Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        // valueOf resolves the LaunchMode constant named NORMAL; text that names no constant would
        // throw IllegalArgumentException.
        io.quarkus.runtime.LaunchMode proxykey117 = io.quarkus.runtime.LaunchMode.valueOf((java.lang.String) "NORMAL") ;

        arcRecorder.handleLifecycleEvents((io.quarkus.runtime.ShutdownContext) shutdownContext, (io.quarkus.runtime.LaunchMode) proxykey117, (boolean) false) ;
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
