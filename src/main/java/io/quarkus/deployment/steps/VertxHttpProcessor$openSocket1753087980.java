/*
 * Starts the HTTP server once routing is in place. VertxHttpRecorder.startServer receives the
 * Vert.x supplier, the shutdown context, the I/O thread supplier and a set of fixed flags.
 * deploy_0 declares checked exceptions, but deploy declares none, so deploy wraps any Exception in
 * a RuntimeException.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket1753087980 implements StartupTask
{

	@Override
	public void deploy(StartupContext context) 
	{
		context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
		// The original exception is kept as the cause, so its stack trace still appears in the
		// startup failure.
		try { deploy_0(context, $quarkus$createArray()); } catch (Exception e) { throw new RuntimeException(e); }
	}

	public void deploy_0(StartupContext context, Object[] args) throws Exception
	{
		HttpBuildTimeConfig httpBuildTimeConfig = Config.HttpBuildTimeConfig;
		ManagementInterfaceBuildTimeConfig managementBuildTimeConfig = Config.ManagementInterfaceBuildTimeConfig;
		HttpConfiguration httpConfig = Config.HttpConfiguration;
		ManagementInterfaceConfiguration managementConfig = Config.ManagementInterfaceConfiguration;
		RuntimeValue httpConfigValue = new RuntimeValue(httpConfig);
		RuntimeValue managementConfigValue = new RuntimeValue(managementConfig);
		VertxHttpRecorder recorder = new VertxHttpRecorder(httpBuildTimeConfig, managementBuildTimeConfig, httpConfigValue, managementConfigValue);
		// This list is left empty, so no WebSocket sub-protocols are passed to the server.
		List websocketSubProtocols = new ArrayList();
		Supplier vertx =  (Supplier)context.getValue("proxykey51"
);
		// The shutdown context is stored under its class name rather than under a numbered key.
		ShutdownContext shutdownContext =  (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"
);
		LaunchMode launchMode = LaunchMode.valueOf("NORMAL"
);
		Supplier ioThreads =  (Supplier)context.getValue("proxykey41"
);
// The four boolean arguments are fixed values for this build.
recorder.startServer(vertx, shutdownContext, launchMode, false, true, ioThreads, websocketSubProtocols, false, true);
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
