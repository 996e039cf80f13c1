package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class LoggingJsonProcessor$setUpFileFormatter1833737659 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("LoggingJsonProcessor.setUpFileFormatter");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.logging.json.runtime.LoggingJsonRecorder loggingJsonRecorder = new io.quarkus.logging.json.runtime.LoggingJsonRecorder();

        // Stores the file formatter value under proxykey37. The logging setup step wraps it in a
        // one-element list, so this step must run first.
        java.lang.Object proxykey37 = loggingJsonRecorder.initializeFileJsonLogging(io.quarkus.runtime.generated.Config.JsonLogConfig_2) ;
        context.putValue("proxykey37", proxykey37);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
