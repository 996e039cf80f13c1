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
import java.util.Collection;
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

context.putValue("proxykey116"
, recorder.createGracefulShutdownHandler()
);
		Object value_3 =  (RuntimeValue)context.getValue("proxykey64"
);
		Object value_4 =  (RuntimeValue)context.getValue("proxykey114"
);
recorder.mountFrameworkRouter((RuntimeValue) value_3, (RuntimeValue) value_4,"/q/");
		ArrayList value5 = new ArrayList(3);
		Filters.SimpleFilter value6 = new Filters.SimpleFilter();
		value6.setFailureHandler(false );
		Object value_8 =  (Handler)context.getValue("proxykey16"
);
		value6.setHandler((Handler) value_8);
		value6.setPriority(199 );
		((Collection) value5).add(value6);
		Filters.SimpleFilter value9 = new Filters.SimpleFilter();
		value9.setFailureHandler(false );
		Object value_10 =  (Handler)context.getValue("proxykey55"
);
		value9.setHandler((Handler) value_10);
		value9.setPriority(300 );
		((Collection) value5).add(value9);
		Filters.SimpleFilter value11 = new Filters.SimpleFilter();
		value11.setFailureHandler(true );
		Object value_12 =  (Handler)context.getValue("proxykey112"
);
		value11.setHandler((Handler) value_12);
		value11.setPriority(-2147483647 );
		((Collection) value5).add(value11);
		ArrayList value13 = new ArrayList();
		LiveReloadConfig config_14 =  (LiveReloadConfig)Config.LiveReloadConfig_2;
		Optional value15 = Optional.empty();
		BooleanSupplier[] value16 = new BooleanSupplier[0];
		ShutdownConfig config_17 =  (ShutdownConfig)Config.ShutdownConfig;
		LogBuildTimeConfig config_18 =  (LogBuildTimeConfig)Config.LogBuildTimeConfig;
		ArrayList value19 = new ArrayList();
		Object value_20 =  (BeanContainer)context.getValue("proxykey101"
);
		Object value_21 =  (Consumer)context.getValue("proxykey107"
);
		Object value_22 =  (Supplier)context.getValue("proxykey51"
);
		Object value_23 =  (RuntimeValue)context.getValue("proxykey64"
);
		Object value_24 =  (RuntimeValue)context.getValue("proxykey65"
);
		Object value_25 =  (RuntimeValue)context.getValue("proxykey114"
);
		LaunchMode value_26 =  (LaunchMode)LaunchMode.valueOf("NORMAL"
);
		Object value_28 =  (Handler)context.getValue("proxykey62"
);
		Object value_29 =  (GracefulShutdownFilter)context.getValue("proxykey116"
);
		Object value_30 =  (Executor)context.getValue("proxykey35"
);
		recorder.finalizeRouter((BeanContainer) value_20, (Consumer)value_21, (java.util.List) value5, (java.util.List) value13, (Supplier)value_22, (LiveReloadConfig) config_14, (Optional) value15, (RuntimeValue) value_23, (RuntimeValue) value_24, (RuntimeValue) value_25, null, "/", "/q/", (LaunchMode) value_26, (BooleanSupplier[]) value16, (Handler) value_28, (GracefulShutdownFilter) value_29, (ShutdownConfig) config_17, (Executor) value_30, (LogBuildTimeConfig) config_18, null, null, (java.util.List) value19);
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
