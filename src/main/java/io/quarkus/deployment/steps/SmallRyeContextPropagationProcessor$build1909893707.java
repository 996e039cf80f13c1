/*
 * Sets up context propagation with the executor stored under "proxykey35". configureRuntime is
 * called first with that executor and the shutdown context. initializeManagedExecutor then builds
 * a managed executor from the same entry and stores it under "proxykey43".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class SmallRyeContextPropagationProcessor$build1909893707 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder smallRyeContextPropagationRecorder = new io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder();

        java.lang.Object proxykey35 = context.getValue("proxykey35");
        java.lang.Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");

        smallRyeContextPropagationRecorder.configureRuntime((java.util.concurrent.ExecutorService) proxykey35, (io.quarkus.runtime.ShutdownContext) shutdownContext) ;

        // The entry is read a second time instead of reusing proxykey35; both reads use the same
        // key, so both calls get the executor stored there.
        java.lang.Object proxykey35_2 = context.getValue("proxykey35");

        java.lang.Object proxykey43 = smallRyeContextPropagationRecorder.initializeManagedExecutor((java.util.concurrent.ExecutorService) proxykey35_2) ;
        context.putValue("proxykey43", proxykey43);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
