/*
 * Builds the HTTP request-body handler at startup and stores it in the shared StartupContext under
 * "proxykey62", where the router-finalizing task reads it back as bodyHandler. deploy records the
 * step name and calls deploy_0. deploy_0 reads the static configuration objects, wraps the two
 * runtime configurations in RuntimeValue, and passes all four to a new VertxHttpRecorder.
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

public class VertxHttpProcessor$bodyHandler1176441513 implements StartupTask
{

	@Override
	public void deploy(StartupContext context) 
	{
		context.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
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
		context.putValue("proxykey62"
, new VertxHttpRecorder(httpBuildTimeConfig, managementBuildTimeConfig, httpConfigValue, managementConfigValue).createBodyHandler()
);
	}
	/**
	 * Returns an empty array, so deploy_0 receives no positional arguments and takes everything it
	 * needs from Config and the context.
	 */
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
