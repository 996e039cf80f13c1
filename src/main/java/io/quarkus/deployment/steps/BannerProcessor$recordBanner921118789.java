/*
 * Builds the startup banner supplier. deploy_0 wraps the runtime banner config in a RuntimeValue
 * and hands it to a new BannerRecorder, then asks that recorder for a supplier of the fixed banner
 * text. The supplier is stored under "proxykey30", where the runtime logging setup task reads it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class BannerProcessor$recordBanner921118789 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("BannerProcessor.recordBanner");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.runtime.BannerRuntimeConfig BannerRuntimeConfig = io.quarkus.runtime.generated.Config.BannerRuntimeConfig;

        // The recorder's constructor takes the config through a RuntimeValue wrapper rather than
        // directly.
        io.quarkus.runtime.RuntimeValue proxykey74 = new io.quarkus.runtime.RuntimeValue(BannerRuntimeConfig) ;

        java.lang.Object proxykey30 = new io.quarkus.runtime.BannerRecorder((io.quarkus.runtime.RuntimeValue) proxykey74)
                                          .provideBannerSupplier((java.lang.String) "       __       __                 _                 \n  ____/ /___   / /_   ___  ____   (_)__  __ ____ ___ \n / __  // _ \\ / __ \\ / _ \\/_  /  / // / / // __ `__ \\\n/ /_/ //  __// /_/ //  __/ / /_ / // /_/ // / / / / /\n\\__,_/ \\___//_.___/ \\___/ /___//_/ \\__,_//_/ /_/ /_/ \n                                                     \n\n\n                            Powered by Quarkus 3.15.4\n") ;
        // The logging setup task reads this entry back as a RuntimeValue, so this task must run
        // before it.
        context.putValue("proxykey30", proxykey30);
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
