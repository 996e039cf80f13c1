/*
 * Runs the application's startup steps in two phases over one shared StartupContext. Loading the
 * class reads the configuration and runs the static-init steps once. doStart then records the
 * arguments and runs the runtime steps, and doStop closes the context. Steps hand results to each
 * other through values stored in that context, so the order of each step array is a dependency
 * order.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import org.jboss.logging.Logger;

public class ApplicationImpl extends Application {
    /**
     * Set only after Config.readConfig succeeds; because a failed static initializer leaves the
     * class unusable, LOG is always set whenever doStart runs.
     */
    static Logger LOG;
    /**
     * Created in the static initializer and reused by doStart and doStop, so both phases see the
     * same stored values.
     */
    public static StartupContext STARTUP_CONTEXT;

    static {
        Timing.staticInitStarted(false);
        StartupContext startupContext = new StartupContext();
        STARTUP_CONTEXT = startupContext;
        try {
            // Runs before any step so that Config's static fields and the registered config, which
            // steps such as VertxCoreProcessor$build read, already exist.
            Config.readConfig();
            LOG = Logger.getLogger("io.quarkus.application");
            for (StartupTask step : new StartupTask[] {
                    new VertxProcessor$currentContextFactory1305178922(),
                    new ArcProcessor$initializeContainer1770303700(),
                    new ArcProcessor$notifyBeanContainerListeners1304312071(),
                    new SmallRyeContextPropagationProcessor$buildStatic1284372046(),
                    new ResteasyStandaloneBuildStep$staticInit345281060(),
                    new KubernetesResourceBuildStep$kubernetesResourceClasses1885090519() }) {
                step.deploy(startupContext);
            }
        } catch (Throwable t) {
            // Closes the context before rethrowing; because it is thrown from a static
            // initializer, the RuntimeException reaches callers wrapped in
            // ExceptionInInitializerError.
            startupContext.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        StartupContext startupContext = STARTUP_CONTEXT;
        // Stored before the steps run so that any step can read the command line.
        startupContext.setCommandLineArguments(args);
        try {
            Timing.mainStarted();
            // Order matters: VertxCoreProcessor$build reads proxykey35 and the ShutdownContext
            // from the context, so it must stay after the steps that store them.
            for (StartupTask step : new StartupTask[] {
                    new BannerProcessor$recordBanner921118789(),
                    new LoggingJsonProcessor$setUpConsoleFormatter2013017725(),
                    new LoggingJsonProcessor$setUpFileFormatter1833737659(),
                    new LoggingJsonProcessor$setUpSyslogFormatter1968956443(),
                    new LoggingResourceProcessor$setupLoggingRuntimeInit2024815463(),
                    new VertxCoreProcessor$executionContextHandler2113934618(),
                    new VertxCoreProcessor$createVertxThreadFactory1372913574(),
                    new ThreadPoolSetup$createExecutor1871431285(),
                    new MutinyProcessor$runtimeInit866247078(),
                    new SmallRyeContextPropagationProcessor$build1909893707(),
                    new VertxCoreProcessor$build1598283563(),
                    new VertxProcessor$build1689596782(),
                    new BlockingOperationControlBuildStep$blockingOP558072755(),
                    new CertificatesProcessor$initializeCertificate877524439(),
                    new VirtualThreadsProcessor$setup282338138(),
                    new ResteasyStandaloneBuildStep$addDefaultAuthFailureHandler334719971(),
                    new VertxHttpProcessor$cors1355075351(),
                    new VertxHttpProcessor$bodyHandler1176441513(),
                    new VertxHttpProcessor$preinitializeRouter1141331088(),
                    new ResteasyStandaloneBuildStep$boot345593974(),
                    new VertxHttpProcessor$initializeRouter938601780(),
                    new VertxHttpProcessor$finalizeRouter1459739453(),
                    new ShutdownListenerBuildStep$setupShutdown1533204416(),
                    new VertxHttpProcessor$openSocket1753087980(),
                    new LifecycleEventsBuildStep$startupEvent1144526294() }) {
                step.deploy(startupContext);
            }
            // Reached only when every step returned without throwing.
            Timing.printStartupTime("debezium-server", "1.0.0-SNAPSHOT", "3.15.4",
                    "cdi, kubernetes-client, logging-json, resteasy, resteasy-jackson, smallrye-context-propagation, smallrye-health, vertx",
                    java.util.List.of("prod"), false, false);
        } catch (Throwable t) {
            LOG.error("Failed to start application", t);
            // Logs, closes the shared context and rethrows, just as the static initializer does on
            // failure.
            startupContext.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    @Override
    protected void doStop() {
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        return "debezium-server";
    }
}
