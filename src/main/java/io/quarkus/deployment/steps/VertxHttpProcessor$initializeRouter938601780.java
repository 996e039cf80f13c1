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

import java.util.function.Function;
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
		HttpBuildTimeConfig config =  (HttpBuildTimeConfig)Config.HttpBuildTimeConfig;
		ManagementInterfaceBuildTimeConfig config_2 =  (ManagementInterfaceBuildTimeConfig)Config.ManagementInterfaceBuildTimeConfig;
		HttpConfiguration config_3 =  (HttpConfiguration)Config.HttpConfiguration;
		ManagementInterfaceConfiguration config_4 =  (ManagementInterfaceConfiguration)Config.ManagementInterfaceConfiguration;
		RuntimeValue value = new RuntimeValue(config_3);
		RuntimeValue value_1 = new RuntimeValue(config_4);
		VertxHttpRecorder recorder = new VertxHttpRecorder(config, config_2, value, value_1);

		Object value_5 =  (Supplier)context.getValue("proxykey51"
);
context.putValue("proxykey114", recorder.initializeRouter((Supplier) value_5));
		BasicRoute value6 = new BasicRoute();
		value6.setPath("/health");
		value6.setName("/q/health");
		SmallRyeHealthHandler value7 = new SmallRyeHealthHandler();
		Object value_8 =  (RuntimeValue)context.getValue("proxykey114"
);
		HandlerType value_9 =  (HandlerType)HandlerType.valueOf("NORMAL"
);
recorder.addRoute((RuntimeValue) value_8, (Function) value6, (Handler) value7,(HandlerType) value_9);
		BasicRoute value10 = new BasicRoute();
		value10.setPath("/health/live");
		value10.setName("/q/health/live");
		SmallRyeLivenessHandler value11 = new SmallRyeLivenessHandler();
		Object value_12 =  (RuntimeValue)context.getValue("proxykey114"
);
		HandlerType value_13 =  (HandlerType)HandlerType.valueOf("NORMAL"
);
recorder.addRoute((RuntimeValue) value_12, (Function) value10, (Handler) value11,(HandlerType) value_13);
		BasicRoute value14 = new BasicRoute();
		value14.setPath("/health/ready");
		value14.setName("/q/health/ready");
		SmallRyeReadinessHandler value15 = new SmallRyeReadinessHandler();
		Object value_16 =  (RuntimeValue)context.getValue("proxykey114"
);
		HandlerType value_17 =  (HandlerType)HandlerType.valueOf("NORMAL"
);
recorder.addRoute((RuntimeValue) value_16, (Function) value14, (Handler) value15,(HandlerType) value_17);
		BasicRoute value18 = new BasicRoute();
		value18.setPath("/health/group");
		value18.setName("/q/health/group");
		SmallRyeHealthGroupHandler value19 = new SmallRyeHealthGroupHandler();
		Object value_20 =  (RuntimeValue)context.getValue("proxykey114"
);
		HandlerType value_21 =  (HandlerType)HandlerType.valueOf("NORMAL"
);
recorder.addRoute((RuntimeValue) value_20, (Function) value18, (Handler) value19,(HandlerType) value_21);
		BasicRoute value22 = new BasicRoute();
		value22.setPath("/health/group/*");
		value22.setName("/q/health/group/");
		SmallRyeIndividualHealthGroupHandler value23 = new SmallRyeIndividualHealthGroupHandler();
		Object value_24 =  (RuntimeValue)context.getValue("proxykey114"
);
		HandlerType value_25 =  (HandlerType)HandlerType.valueOf("NORMAL"
);
recorder.addRoute((RuntimeValue) value_24, (Function) value22, (Handler) value23,(HandlerType) value_25);
		BasicRoute value26 = new BasicRoute();
		value26.setPath("/health/well");
		value26.setName("/q/health/well");
		SmallRyeWellnessHandler value27 = new SmallRyeWellnessHandler();
		Object value_28 =  (RuntimeValue)context.getValue("proxykey114"
);
		HandlerType value_29 =  (HandlerType)HandlerType.valueOf("NORMAL"
);
recorder.addRoute((RuntimeValue) value_28, (Function) value26, (Handler) value27,(HandlerType) value_29);
		BasicRoute value30 = new BasicRoute();
		value30.setPath("/health/started");
		value30.setName("/q/health/started");
		SmallRyeStartupHandler value31 = new SmallRyeStartupHandler();
		Object value_32 =  (RuntimeValue)context.getValue("proxykey114"
);
		HandlerType value_33 =  (HandlerType)HandlerType.valueOf("NORMAL"
);
recorder.addRoute((RuntimeValue) value_32, (Function) value30, (Handler) value31,(HandlerType) value_33);
		BasicRoute value34 = new BasicRoute();
		value34.setPath("/api");
		value34.setOrder(20500);
		Object value_35 =  (RuntimeValue)context.getValue("proxykey64"
);
		Object value_36 =  (Handler)context.getValue("proxykey111"
);
		HandlerType value_37 =  (HandlerType)HandlerType.valueOf("NORMAL"
);
recorder.addRoute((RuntimeValue) value_35, (Function) value34, (Handler) value_36,(HandlerType) value_37);
		BasicRoute value38 = new BasicRoute();
		value38.setPath("/api/*");
		value38.setOrder(20500);
		Object value_39 =  (RuntimeValue)context.getValue("proxykey64"
);
		Object value_40 =  (Handler)context.getValue("proxykey111"
);
		HandlerType value_41 =  (HandlerType)HandlerType.valueOf("NORMAL"
);
recorder.addRoute((RuntimeValue) value_39, (Function) value38, (Handler) value_40,(HandlerType) value_41);
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
