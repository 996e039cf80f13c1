/*
 * Creates the framework router, registers the health endpoints on it, and then adds the
 * application's "/api" routes to the main router. The framework router is stored under
 * "proxykey114" first, and each health route reads that key back, so the put must come before
 * every addRoute on it. The main router under "proxykey64" and the "/api" handler under
 * "proxykey111" must already be in the context from earlier tasks. Each route is a BasicRoute with
 * a path, and each health route also has a name carrying the "/q" prefix; all routes are added
 * with HandlerType NORMAL.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration;
import io.vertx.core.Handler;

import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter938601780 implements StartupTask
{

	@Override
	public void deploy(StartupContext context) 
	{
		context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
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

		Supplier vertx =  (Supplier)context.getValue("proxykey51"
);
// The finalize task later reads this key and mounts the router under "/q/" on the main router.
context.putValue("proxykey114", recorder.initializeRouter(vertx));
		BasicRoute healthRoute = new BasicRoute();
		// This path is relative to the framework router. The name "/q/health" gives the full path
		// once the finalize task mounts the router under "/q/".
		healthRoute.setPath("/health");
		healthRoute.setName("/q/health");
		SmallRyeHealthHandler healthHandler = new SmallRyeHealthHandler();
		// The router is read from the context again before every addRoute. Each read returns the
		// router stored above, because no step in between replaces it.
		RuntimeValue frameworkRouter =  (RuntimeValue)context.getValue("proxykey114"
);
		// HandlerType.valueOf resolves the enum constant by name, and a name with no matching
		// constant would throw IllegalArgumentException at startup.
		HandlerType handlerType = HandlerType.valueOf("NORMAL"
);
recorder.addRoute(frameworkRouter, healthRoute, healthHandler, handlerType);
		// The liveness, readiness, group, wellness and startup routes repeat one pattern: a new
		// BasicRoute, a new handler instance, fresh reads of the router and handler type, then
		// addRoute.
		BasicRoute livenessRoute = new BasicRoute();
		livenessRoute.setPath("/health/live");
		livenessRoute.setName("/q/health/live");
		SmallRyeLivenessHandler livenessHandler = new SmallRyeLivenessHandler();
		frameworkRouter =  (RuntimeValue)context.getValue("proxykey114"
);
		handlerType = HandlerType.valueOf("NORMAL"
);
recorder.addRoute(frameworkRouter, livenessRoute, livenessHandler, handlerType);
		BasicRoute readinessRoute = new BasicRoute();
		readinessRoute.setPath("/health/ready");
		readinessRoute.setName("/q/health/ready");
		SmallRyeReadinessHandler readinessHandler = new SmallRyeReadinessHandler();
		frameworkRouter =  (RuntimeValue)context.getValue("proxykey114"
);
		handlerType = HandlerType.valueOf("NORMAL"
);
recorder.addRoute(frameworkRouter, readinessRoute, readinessHandler, handlerType);
		BasicRoute healthGroupRoute = new BasicRoute();
		healthGroupRoute.setPath("/health/group");
		healthGroupRoute.setName("/q/health/group");
		SmallRyeHealthGroupHandler healthGroupHandler = new SmallRyeHealthGroupHandler();
		frameworkRouter =  (RuntimeValue)context.getValue("proxykey114"
);
		handlerType = HandlerType.valueOf("NORMAL"
);
recorder.addRoute(frameworkRouter, healthGroupRoute, healthGroupHandler, handlerType);
		BasicRoute healthGroupMemberRoute = new BasicRoute();
		// The trailing wildcard lets this route serve sub-paths under /health/group, for example
		// /q/health/group/db once the router is mounted.
		healthGroupMemberRoute.setPath("/health/group/*");
		healthGroupMemberRoute.setName("/q/health/group/");
		SmallRyeIndividualHealthGroupHandler healthGroupMemberHandler = new SmallRyeIndividualHealthGroupHandler();
		frameworkRouter =  (RuntimeValue)context.getValue("proxykey114"
);
		handlerType = HandlerType.valueOf("NORMAL"
);
recorder.addRoute(frameworkRouter, healthGroupMemberRoute, healthGroupMemberHandler, handlerType);
		BasicRoute wellnessRoute = new BasicRoute();
		wellnessRoute.setPath("/health/well");
		wellnessRoute.setName("/q/health/well");
		SmallRyeWellnessHandler wellnessHandler = new SmallRyeWellnessHandler();
		frameworkRouter =  (RuntimeValue)context.getValue("proxykey114"
);
		handlerType = HandlerType.valueOf("NORMAL"
);
recorder.addRoute(frameworkRouter, wellnessRoute, wellnessHandler, handlerType);
		BasicRoute startupRoute = new BasicRoute();
		startupRoute.setPath("/health/started");
		startupRoute.setName("/q/health/started");
		SmallRyeStartupHandler startupHandler = new SmallRyeStartupHandler();
		frameworkRouter =  (RuntimeValue)context.getValue("proxykey114"
);
		handlerType = HandlerType.valueOf("NORMAL"
);
recorder.addRoute(frameworkRouter, startupRoute, startupHandler, handlerType);
		BasicRoute apiRoute = new BasicRoute();
		apiRoute.setPath("/api");
		// Order 20500 places these routes among the main router's other routes; in Vert.x Web,
		// routes with a lower order are tried first.
		apiRoute.setOrder(20500);
		RuntimeValue mainRouter =  (RuntimeValue)context.getValue("proxykey64"
);
		Handler apiHandler =  (Handler)context.getValue("proxykey111"
);
		handlerType = HandlerType.valueOf("NORMAL"
);
recorder.addRoute(mainRouter, apiRoute, apiHandler, handlerType);
		BasicRoute apiSubpathRoute = new BasicRoute();
		// This second route has the same handler and order as the first and covers sub-paths such
		// as /api/items/1.
		apiSubpathRoute.setPath("/api/*");
		apiSubpathRoute.setOrder(20500);
		mainRouter =  (RuntimeValue)context.getValue("proxykey64"
);
		apiHandler =  (Handler)context.getValue("proxykey111"
);
		handlerType = HandlerType.valueOf("NORMAL"
);
recorder.addRoute(mainRouter, apiSubpathRoute, apiHandler, handlerType);
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
