/*
 * Static-init step, run first in ApplicationImpl's static initializer: it gets a current context
 * factory from a new VertxEventBusConsumerRecorder and stores it under proxykey23 in the startup
 * context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class VertxProcessor$currentContextFactory1305178922 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.currentContextFactory");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder vertxEventBusConsumerRecorder = new io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder();

        java.lang.Object proxykey23 = vertxEventBusConsumerRecorder.currentContextFactory() ;
        // Stored under a key so that later steps can fetch the same object.
        context.putValue("proxykey23", proxykey23);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
