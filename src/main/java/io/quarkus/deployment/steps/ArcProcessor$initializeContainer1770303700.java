/*
 * Creates the bean container at startup. deploy names the step on the shared context, then
 * deploy_0 reads the shutdown context and the entry under "proxykey23" and passes them, with
 * false, to ArcRecorder.initContainer; the returned container is stored under "proxykey99" for
 * later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class ArcProcessor$initializeContainer1770303700 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        // deploy_0 declares checked exceptions but deploy cannot, so any failure is rethrown
        // wrapped in a RuntimeException.
        try { deploy_0(context,$quarkus$createArray()); } catch (Exception e) { throw new RuntimeException(e); }
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams) throws Exception
    {
        io.quarkus.arc.runtime.ArcRecorder arcRecorder = new io.quarkus.arc.runtime.ArcRecorder();

        java.lang.Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        java.lang.Object proxykey23 = context.getValue("proxykey23");

        java.lang.Object proxykey99 = arcRecorder.initContainer((io.quarkus.runtime.ShutdownContext) shutdownContext, (io.quarkus.runtime.RuntimeValue) proxykey23, (boolean) false) ;
        // The notify-listeners task reads this key and casts it to ArcContainer, so this task must
        // run before that one.
        context.putValue("proxykey99", proxykey99);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
