/*
 * Configures Vert.x and then forces it to start, storing forceStart's result under "proxykey77".
 * configureVertx receives empty lists and an empty map for event consumers, codecs by class and
 * selector types, along with the Vert.x supplier from "proxykey51", launch mode NORMAL and the
 * shutdown context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Supplier;

public class VertxProcessor$build1689596782 implements StartupTask
{

	@Override
	public void deploy(StartupContext context) 
	{
		context.setCurrentBuildStepName("VertxProcessor.build");
		deploy_0(context, $quarkus$createArray());
	}

	public void deploy_0(StartupContext context, Object[] args)
	{
		VertxEventBusConsumerRecorder recorder = new VertxEventBusConsumerRecorder();
		ArrayList eventConsumers = new ArrayList();
		HashMap codecByClass = new HashMap();
		ArrayList selectorTypes = new ArrayList();
		Supplier vertx =  (Supplier)context.getValue("proxykey51"
);
		LaunchMode launchMode = LaunchMode.valueOf("NORMAL"
);
		ShutdownContext shutdownContext =  (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"
);
recorder.configureVertx(vertx, eventConsumers, launchMode, shutdownContext, codecByClass, selectorTypes);
// forceStart runs after configureVertx and receives the same supplier.
context.putValue("proxykey77", recorder.forceStart(vertx));
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
