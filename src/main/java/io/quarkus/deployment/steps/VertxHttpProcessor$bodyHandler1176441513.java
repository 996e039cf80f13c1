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
		HttpBuildTimeConfig config =  (HttpBuildTimeConfig)Config.HttpBuildTimeConfig;
		ManagementInterfaceBuildTimeConfig config_2 =  (ManagementInterfaceBuildTimeConfig)Config.ManagementInterfaceBuildTimeConfig;
		HttpConfiguration config_3 =  (HttpConfiguration)Config.HttpConfiguration;
		ManagementInterfaceConfiguration config_4 =  (ManagementInterfaceConfiguration)Config.ManagementInterfaceConfiguration;
		RuntimeValue value = new RuntimeValue(config_3);
		RuntimeValue value_1 = new RuntimeValue(config_4);
		context.putValue("proxykey62"
, new VertxHttpRecorder(config, config_2, value, value_1).createBodyHandler()
);
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
