/*
 * A startup task that builds the runtime executor from ThreadPoolConfig and stores it for later
 * use. deploy_0 reads the ShutdownContext, plus the thread factory and context handler that
 * earlier tasks stored under proxykey33 and proxykey18. It passes them with launch mode NORMAL to
 * ExecutorRecorder.setupRunTime and puts the result under proxykey35.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class ThreadPoolSetup$createExecutor1871431285 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.runtime.ThreadPoolConfig ThreadPoolConfig = io.quarkus.runtime.generated.Config.ThreadPoolConfig;

        io.quarkus.runtime.ExecutorRecorder executorRecorder = new io.quarkus.runtime.ExecutorRecorder((io.quarkus.runtime.ThreadPoolConfig) ThreadPoolConfig);

        java.lang.Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        io.quarkus.runtime.LaunchMode proxykey34 = io.quarkus.runtime.LaunchMode.valueOf((java.lang.String) "NORMAL") ;
        java.lang.Object proxykey33 = context.getValue("proxykey33");
        java.lang.Object proxykey18 = context.getValue("proxykey18");

        java.lang.Object proxykey35 = executorRecorder.setupRunTime((io.quarkus.runtime.ShutdownContext) shutdownContext, (io.quarkus.runtime.LaunchMode) proxykey34, (java.util.concurrent.ThreadFactory) proxykey33, (org.jboss.threads.ContextHandler) proxykey18) ;
        // Stored in the startup context, so a later task can look the executor up by this key.
        context.putValue("proxykey35", proxykey35);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
