/*
 * Sets up Mutiny's runtime infrastructure by passing the executor stored under "proxykey35", the
 * shutdown context and the context handler stored under "proxykey18" to
 * MutinyInfrastructure.configureMutinyInfrastructure. Nothing is stored back on the context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class MutinyProcessor$runtimeInit866247078 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("MutinyProcessor.runtimeInit");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.mutiny.runtime.MutinyInfrastructure mutinyInfrastructure = new io.quarkus.mutiny.runtime.MutinyInfrastructure();

        // This task casts the entry to ScheduledExecutorService, while other tasks read the same
        // key as ExecutorService or Executor, so the stored object must satisfy the narrowest of
        // these types.
        java.lang.Object proxykey35 = context.getValue("proxykey35");
        java.lang.Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        java.lang.Object proxykey18 = context.getValue("proxykey18");

        mutinyInfrastructure.configureMutinyInfrastructure((java.util.concurrent.ScheduledExecutorService) proxykey35, (io.quarkus.runtime.ShutdownContext) shutdownContext, (org.jboss.threads.ContextHandler) proxykey18) ;
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
