package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.virtual.threads.VirtualThreadsConfig;
import io.quarkus.virtual.threads.VirtualThreadsRecorder;

public class VirtualThreadsProcessor$setup282338138 implements StartupTask
{

	@Override
	public void deploy(StartupContext context) 
	{
		context.setCurrentBuildStepName("VirtualThreadsProcessor.setup");
		deploy_0(context, $quarkus$createArray());
	}

	public void deploy_0(StartupContext context, Object[] args)
	{
		VirtualThreadsRecorder recorder = new VirtualThreadsRecorder();
		VirtualThreadsConfig config =  (VirtualThreadsConfig)Config.VirtualThreadsConfig_2;
		Object value_1 =  (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"
);
		LaunchMode value_2 =  (LaunchMode)LaunchMode.valueOf("NORMAL"
);
recorder.setupVirtualThreads((VirtualThreadsConfig) config, (ShutdownContext) value_1, (LaunchMode) value_2);
context.putValue("proxykey59", recorder.getCurrentSupplier());
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
