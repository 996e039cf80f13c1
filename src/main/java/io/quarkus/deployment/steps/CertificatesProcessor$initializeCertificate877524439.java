/*
 * Validates the configured TLS certificates at startup. deploy_0 looks up the TLS config mapping
 * under the "quarkus.tls" prefix and reads the entry under "proxykey77" and the shutdown context.
 * It runs CertificateRecorder.validateCertificates with them, then stores the recorder's supplier
 * under "proxykey80".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class CertificatesProcessor$initializeCertificate877524439 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("CertificatesProcessor.initializeCertificate");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.tls.runtime.CertificateRecorder certificateRecorder = new io.quarkus.tls.runtime.CertificateRecorder();

        // The MicroProfile Config instance is cast to SmallRyeConfig because getConfigMapping is a
        // SmallRye method; the cast throws ClassCastException if another implementation is active.
        io.quarkus.tls.runtime.config.TlsConfig tlsConfig = ((io.smallrye.config.SmallRyeConfig) org.eclipse.microprofile.config.ConfigProvider.getConfig()).getConfigMapping(io.quarkus.tls.runtime.config.TlsConfig.class, "quarkus.tls");
        java.lang.Object proxykey77 = context.getValue("proxykey77");
        java.lang.Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");

        certificateRecorder.validateCertificates(tlsConfig, (io.quarkus.runtime.RuntimeValue) proxykey77, (io.quarkus.runtime.ShutdownContext) shutdownContext) ;
        // getSupplier is called on the same recorder after validateCertificates returns, so the
        // stored supplier comes from the instance that just did the validation.
        context.putValue("proxykey80", certificateRecorder.getSupplier());
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
