/*
 * Creates the CORS handler from the HTTP runtime configuration and stores it under "proxykey55",
 * the key the router-finalizing task reads to build its CORS filter at priority 300; only this one
 * configuration object is needed here.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

public class VertxHttpProcessor$cors1355075351 implements StartupTask
{

	@Override
	public void deploy(StartupContext context) 
	{
		context.setCurrentBuildStepName("VertxHttpProcessor.cors");
		deploy_0(context, $quarkus$createArray());
	}

	public void deploy_0(StartupContext context, Object[] args)
	{
		HttpConfiguration httpConfig = Config.HttpConfiguration;
		context.putValue("proxykey55"
, new CORSRecorder(httpConfig).corsHandler()
);
	}
	public Object[] $quarkus$createArray() {
		return new Object[] {
			
		} ;
	}
}
