/*
 * Creates the default authentication failure handler from a ResteasyStandaloneRecorder built on an
 * empty RuntimeValue, and stores the handler under "proxykey16".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class ResteasyStandaloneBuildStep$addDefaultAuthFailureHandler334719971 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.addDefaultAuthFailureHandler");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {

        // This is a new, empty value local to this task; despite its name it is unrelated to the
        // "proxykey35" context entry that other tasks read.
        io.quarkus.runtime.RuntimeValue proxykey35 = new io.quarkus.runtime.RuntimeValue() ;

        java.lang.Object proxykey16 = new io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder((io.quarkus.runtime.RuntimeValue) proxykey35)
                                          .defaultAuthFailureHandler() ;
        context.putValue("proxykey16", proxykey16);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
