/*
 * Completes the HTTP routing setup by collecting handlers and routers that earlier startup tasks
 * stored in the StartupContext and passing them, with a list of request filters, to
 * VertxHttpRecorder.finalizeRouter. It first stores a graceful-shutdown handler under
 * "proxykey116" and reads that same key back later, so those two steps must keep their order. Keys
 * read here, such as "proxykey64", "proxykey114", "proxykey55" and "proxykey62", are written by
 * the preinitialize, initialize, CORS and body-handler tasks, so those tasks must run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter1459739453 implements StartupTask
{

	@Override
	public void deploy(StartupContext context) 
	{
		context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
		deploy_0(context, $quarkus$createArray());
	}

	public void deploy_0(StartupContext context, Object[] args)
	{
		HttpBuildTimeConfig httpBuildTimeConfig = Config.HttpBuildTimeConfig;
		ManagementInterfaceBuildTimeConfig managementBuildTimeConfig = Config.ManagementInterfaceBuildTimeConfig;
		HttpConfiguration httpConfig = Config.HttpConfiguration;
		ManagementInterfaceConfiguration managementConfig = Config.ManagementInterfaceConfiguration;
		RuntimeValue httpConfigValue = new RuntimeValue(httpConfig);
		RuntimeValue managementConfigValue = new RuntimeValue(managementConfig);
		VertxHttpRecorder recorder = new VertxHttpRecorder(httpBuildTimeConfig, managementBuildTimeConfig, httpConfigValue, managementConfigValue);

// This is stored before the reads below because the same key is fetched again as
// gracefulShutdownFilter and passed to finalizeRouter.
context.putValue("proxykey116"
, recorder.createGracefulShutdownHandler()
);
		RuntimeValue mainRouter =  (RuntimeValue)context.getValue("proxykey64"
);
		RuntimeValue frameworkRouter =  (RuntimeValue)context.getValue("proxykey114"
);
// Mounts the framework router, which holds the health routes added by the initialize task, onto
// the main router under the "/q/" prefix.
recorder.mountFrameworkRouter(mainRouter, frameworkRouter,"/q/");
		// Three filters are built here, so the initial capacity is 3. Each is a SimpleFilter with
		// a handler read from the context, a priority and a failure-handler flag.
		ArrayList filters = new ArrayList(3);
		Filters.SimpleFilter authFailureFilter = new Filters.SimpleFilter();
		authFailureFilter.setFailureHandler(false );
		Handler authFailureHandler =  (Handler)context.getValue("proxykey16"
);
		authFailureFilter.setHandler(authFailureHandler);
		authFailureFilter.setPriority(199 );
		filters.add(authFailureFilter);
		Filters.SimpleFilter corsFilter = new Filters.SimpleFilter();
		corsFilter.setFailureHandler(false );
		Handler corsHandler =  (Handler)context.getValue("proxykey55"
);
		corsFilter.setHandler(corsHandler);
		corsFilter.setPriority(300 );
		filters.add(corsFilter);
		Filters.SimpleFilter apiFailureFilter = new Filters.SimpleFilter();
		apiFailureFilter.setFailureHandler(true );
		Handler apiFailureHandler =  (Handler)context.getValue("proxykey112"
);
		apiFailureFilter.setHandler(apiFailureHandler);
		// -2147483647 equals Integer.MIN_VALUE + 1, far below the 199 and 300 given to the other
		// two filters.
		apiFailureFilter.setPriority(-2147483647 );
		filters.add(apiFailureFilter);
		// These are passed as empty values: no management filters, no root path for the main
		// router, no body-handler conditions and no error-page actions.
		ArrayList managementFilters = new ArrayList();
		LiveReloadConfig liveReloadConfig = Config.LiveReloadConfig_2;
		Optional rootPathMainRouter = Optional.empty();
		BooleanSupplier[] requireBodyHandlerConditions = new BooleanSupplier[0];
		ShutdownConfig shutdownConfig = Config.ShutdownConfig;
		LogBuildTimeConfig logBuildTimeConfig = Config.LogBuildTimeConfig;
		ArrayList errorPageActions = new ArrayList();
		BeanContainer beanContainer =  (BeanContainer)context.getValue("proxykey101"
);
		Consumer defaultRouteHandler =  (Consumer)context.getValue("proxykey107"
);
		Supplier vertx =  (Supplier)context.getValue("proxykey51"
);
		// mainRouter and frameworkRouter are read again from the same keys. They yield the values
		// already read above, because nothing in between writes those keys.
		mainRouter =  (RuntimeValue)context.getValue("proxykey64"
);
		RuntimeValue mutinyRouter =  (RuntimeValue)context.getValue("proxykey65"
);
		frameworkRouter =  (RuntimeValue)context.getValue("proxykey114"
);
		LaunchMode launchMode = LaunchMode.valueOf("NORMAL"
);
		Handler bodyHandler =  (Handler)context.getValue("proxykey62"
);
		GracefulShutdownFilter gracefulShutdownFilter =  (GracefulShutdownFilter)context.getValue("proxykey116"
);
		Executor executor =  (Executor)context.getValue("proxykey35"
);
		// The null arguments and the literal "/" and "/q/" paths are fixed for this build, and the
		// "/q/" value matches the mount prefix used above.
		recorder.finalizeRouter(beanContainer, defaultRouteHandler, filters, managementFilters, vertx, liveReloadConfig, rootPathMainRouter, mainRouter, mutinyRouter, frameworkRouter, null, "/", "/q/", launchMode, requireBodyHandlerConditions, bodyHandler, gracefulShutdownFilter, shutdownConfig, executor, logBuildTimeConfig, null, null, errorPageActions);
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
