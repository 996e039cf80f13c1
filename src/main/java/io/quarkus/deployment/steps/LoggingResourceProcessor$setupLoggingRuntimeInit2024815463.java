/*
 * Configures logging during runtime startup. deploy_0 builds a LoggingSetupRecorder around the
 * console runtime config and gathers the log config, the build-time log config and an empty set of
 * discovered components. It then collects the JSON console, file and syslog formatters stored by
 * the three JSON formatter tasks, plus the banner supplier stored by the banner task. All of these
 * go to initializeLogging, whose result is stored under "proxykey70" for the shutdown task, so the
 * formatter and banner tasks must run before this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class LoggingResourceProcessor$setupLoggingRuntimeInit2024815463 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.runtime.console.ConsoleRuntimeConfig ConsoleRuntimeConfig = io.quarkus.runtime.generated.Config.ConsoleRuntimeConfig;

        io.quarkus.runtime.RuntimeValue proxykey77 = new io.quarkus.runtime.RuntimeValue(ConsoleRuntimeConfig) ;

        io.quarkus.runtime.logging.LoggingSetupRecorder loggingSetupRecorder = new io.quarkus.runtime.logging.LoggingSetupRecorder((io.quarkus.runtime.RuntimeValue) proxykey77);

        io.quarkus.runtime.logging.LogConfig LogConfig_2 = io.quarkus.runtime.generated.Config.LogConfig_2;

        io.quarkus.runtime.logging.LogBuildTimeConfig LogBuildTimeConfig = io.quarkus.runtime.generated.Config.LogBuildTimeConfig;

        io.quarkus.runtime.logging.DiscoveredLogComponents proxykey72 = new io.quarkus.runtime.logging.DiscoveredLogComponents() ;

        java.util.Map proxykey86 = java.util.Collections.emptyMap();

        // The filter-name map is empty and immutable, so no named log filter classes are
        // registered here.
        proxykey72.setNameToFilterClass((java.util.Map) proxykey86) ;
        // This map and the next two lists stay empty and fill further initializeLogging slots;
        // only the three formatter lists below get entries.
        java.util.LinkedHashMap proxykey74 = new java.util.LinkedHashMap() ;
        java.util.ArrayList proxykey73 = new java.util.ArrayList() ;
        java.util.ArrayList proxykey179 = new java.util.ArrayList() ;
        // Each formatter list holds exactly one element, the value read from the context: console
        // from "proxykey45", file from "proxykey37", syslog from "proxykey47".
        java.util.ArrayList proxykey113 = new java.util.ArrayList(1) ;
        java.lang.Object proxykey45 = context.getValue("proxykey45");

        proxykey113.add((java.lang.Object) proxykey45) ;
        java.util.ArrayList proxykey104 = new java.util.ArrayList(1) ;
        java.lang.Object proxykey37 = context.getValue("proxykey37");

        proxykey104.add((java.lang.Object) proxykey37) ;
        java.util.ArrayList proxykey177 = new java.util.ArrayList(1) ;
        java.lang.Object proxykey47 = context.getValue("proxykey47");

        proxykey177.add((java.lang.Object) proxykey47) ;

        // The launch mode is fixed to NORMAL by name; valueOf throws IllegalArgumentException if
        // the name matches no constant.
        io.quarkus.runtime.LaunchMode proxykey100 = io.quarkus.runtime.LaunchMode.valueOf((java.lang.String) "NORMAL") ;
        java.lang.Object proxykey30 = context.getValue("proxykey30");

        // The arguments are positional and several share a type (three RuntimeValue slots, six
        // Lists), so swapping two formatter lists still compiles but passes the wrong list to each
        // slot.
        java.lang.Object proxykey70 = loggingSetupRecorder.initializeLogging((io.quarkus.runtime.logging.LogConfig) LogConfig_2, (io.quarkus.runtime.logging.LogBuildTimeConfig) LogBuildTimeConfig, (io.quarkus.runtime.logging.DiscoveredLogComponents) proxykey72, (java.util.Map) proxykey74, (boolean) false, (io.quarkus.runtime.RuntimeValue) null, (java.util.List) proxykey73, (java.util.List) proxykey179, (java.util.List) proxykey113, (java.util.List) proxykey104, (java.util.List) proxykey177, (io.quarkus.runtime.RuntimeValue) proxykey30, (io.quarkus.runtime.LaunchMode) proxykey100, (boolean) true) ;
        context.putValue("proxykey70", proxykey70);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
