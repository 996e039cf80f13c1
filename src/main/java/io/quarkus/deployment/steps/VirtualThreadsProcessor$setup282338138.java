/*
 * Sets up virtual-thread support from VirtualThreadsConfig_2, the shutdown context and launch mode
 * NORMAL. It then stores the recorder's current supplier under "proxykey59" for later tasks to
 * read.
 */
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
		VirtualThreadsConfig config = Config.VirtualThreadsConfig_2;
		ShutdownContext shutdownContext =  (ShutdownContext)context.getValue("io.quarkus.runtime.ShutdownContext"
);
		LaunchMode launchMode = LaunchMode.valueOf("NORMAL"
);
recorder.setupVirtualThreads(config, shutdownContext, launchMode);
// getCurrentSupplier is called after setupVirtualThreads, so it is read only once setup with this
// configuration has run.
context.putValue("proxykey59", recorder.getCurrentSupplier());
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
