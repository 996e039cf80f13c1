/*
 * Creates the main router and a Mutiny wrapper around it before any routes are added.
 * initializeRouter builds the router from the Vert.x supplier stored under "proxykey51", and its
 * result is stored under "proxykey64". That value is then read straight back and passed to
 * createMutinyRouter, whose result goes under "proxykey65". The initialize and finalize tasks read
 * these keys, so this task must run before them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements StartupTask
{

	@Override
	public void deploy(StartupContext context) 
	{
		context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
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
// The initialize task calls initializeRouter in the same way for the framework router. Here the
// result becomes the main router, which later receives the "/api" routes and the "/q/" mount.
context.putValue("proxykey64", recorder.initializeRouter(vertx));
		RuntimeValue mainRouter =  (RuntimeValue)context.getValue("proxykey64"
);
context.putValue("proxykey65", recorder.createMutinyRouter(mainRouter));
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
