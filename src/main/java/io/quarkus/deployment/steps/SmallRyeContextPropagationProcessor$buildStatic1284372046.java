/*
 * A static-init startup task that gives SmallRyeContextPropagationRecorder two lists: the ArC and
 * RESTEasy context providers, and the Mutiny context manager extension. It neither reads from nor
 * writes to the startup context, so it depends on no earlier task's values.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class SmallRyeContextPropagationProcessor$buildStatic1284372046 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder smallRyeContextPropagationRecorder = new io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder();

        // First list, capacity 2: the thread context providers for the CDI and REST request
        // contexts.
        java.util.ArrayList proxykey9 = new java.util.ArrayList(2) ;
        io.quarkus.arc.runtime.context.ArcContextProvider proxykey10 = new io.quarkus.arc.runtime.context.ArcContextProvider() ;
        proxykey9.add((java.lang.Object) proxykey10) ;
        io.quarkus.resteasy.common.runtime.ResteasyContextProvider proxykey11 = new io.quarkus.resteasy.common.runtime.ResteasyContextProvider() ;
        proxykey9.add((java.lang.Object) proxykey11) ;
        // Second list, capacity 1: the single Mutiny extension.
        java.util.ArrayList proxykey12 = new java.util.ArrayList(1) ;
        io.smallrye.mutiny.context.MutinyContextManagerExtension proxykey13 = new io.smallrye.mutiny.context.MutinyContextManagerExtension() ;
        proxykey12.add((java.lang.Object) proxykey13) ;

        smallRyeContextPropagationRecorder.configureStaticInit((java.util.List) proxykey9, (java.util.List) proxykey12) ;
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
