/*
 * Finishes bean container setup by reading the container stored under "proxykey99", passing it
 * with an empty listener list to ArcRecorder.initBeanContainer, and storing the result under
 * "proxykey101".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class ArcProcessor$notifyBeanContainerListeners1304312071 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.notifyBeanContainerListeners");
        try { deploy_0(context,$quarkus$createArray()); } catch (Exception e) { throw new RuntimeException(e); }
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams) throws Exception
    {
        io.quarkus.arc.runtime.ArcRecorder arcRecorder = new io.quarkus.arc.runtime.ArcRecorder();

        // A new empty list, so no listeners are handed to initBeanContainer here.
        java.util.ArrayList proxykey100_i = new java.util.ArrayList() ;
        // Written by the initialize-container task, which must run before this one.
        java.lang.Object proxykey99 = context.getValue("proxykey99");

        java.lang.Object proxykey101 = arcRecorder.initBeanContainer((io.quarkus.arc.ArcContainer) proxykey99, (java.util.List) proxykey100_i) ;
        context.putValue("proxykey101", proxykey101);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
