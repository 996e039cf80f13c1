package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class LoggingJsonProcessor$setUpSyslogFormatter1968956443 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("LoggingJsonProcessor.setUpSyslogFormatter");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.logging.json.runtime.LoggingJsonRecorder loggingJsonRecorder = new io.quarkus.logging.json.runtime.LoggingJsonRecorder();

        // Stores the syslog formatter value under proxykey47. The logging setup step wraps it in a
        // one-element list, so this step must run first.
        java.lang.Object proxykey47 = loggingJsonRecorder.initializeSyslogJsonLogging(io.quarkus.runtime.generated.Config.JsonLogConfig_2) ;
        context.putValue("proxykey47", proxykey47);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
