package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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
		ArrayList value = new ArrayList();
		HashMap value_2 = new HashMap();
		ArrayList value_3 = new ArrayList();
		Object value_4 =  (Supplier)context.getValue("proxykey51"
);
		LaunchMode value_5 =  (LaunchMode)LaunchMode.valueOf("NORMAL"
);
		Object value_6 =  (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"
);
recorder.configureVertx((Supplier) value_4, value, (LaunchMode) value_5, (ShutdownContext) value_6, (Map) value_2, (java.util.List) value_3);
context.putValue("proxykey77", recorder.forceStart((Supplier) context.getValue("proxykey51")));
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
