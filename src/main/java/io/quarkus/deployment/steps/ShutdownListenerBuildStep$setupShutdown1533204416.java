/*
 * Registers the shutdown listeners. A new ShutdownReadinessListener, the logging result stored
 * under "proxykey70" and the entry under "proxykey116" are added, in that order, to a
 * three-element list. The list goes to ShutdownRecorder.setListeners along with false.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class ShutdownListenerBuildStep$setupShutdown1533204416 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig = io.quarkus.runtime.generated.Config.ShutdownConfig;

        io.quarkus.runtime.shutdown.ShutdownRecorder shutdownRecorder = new io.quarkus.runtime.shutdown.ShutdownRecorder((io.quarkus.runtime.shutdown.ShutdownConfig) ShutdownConfig);

        // The capacity of 3 matches the three listeners added, and list order is the order in
        // which they reach setListeners.
        java.util.ArrayList proxykey68 = new java.util.ArrayList(3) ;
        io.quarkus.smallrye.health.runtime.ShutdownReadinessListener proxykey79 = new io.quarkus.smallrye.health.runtime.ShutdownReadinessListener() ;
        proxykey68.add((java.lang.Object) proxykey79) ;
        // Written by the runtime logging setup task, which must run before this one.
        java.lang.Object proxykey70 = context.getValue("proxykey70");

        proxykey68.add((java.lang.Object) proxykey70) ;
        java.lang.Object proxykey116 = context.getValue("proxykey116");

        proxykey68.add((java.lang.Object) proxykey116) ;

        shutdownRecorder.setListeners((java.util.List) proxykey68, (boolean) false) ;
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
