/*
 * Describes the JAX-RS deployment and registers it with the standalone recorder. deploy_0 fills a
 * fresh QuarkusResteasyDeployment through its setters. Most collections are left empty, one
 * resource class is scanned, twelve provider classes are listed, and the application class and
 * injector factory are named by class-name strings. The async job service is configured but
 * disabled. The finished deployment goes to staticInit with the "/api" path, and nothing is stored
 * on the context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class ResteasyStandaloneBuildStep$staticInit345281060 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.staticInit");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {

        // The recorder is built on a new, empty RuntimeValue; everything staticInit uses comes
        // from its arguments.
        io.quarkus.runtime.RuntimeValue proxykey34 = new io.quarkus.runtime.RuntimeValue() ;

        io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder resteasyStandaloneRecorder = new io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder((io.quarkus.runtime.RuntimeValue) proxykey34);

        // Every setter below writes into this one object, and each collection passed in is a
        // separate new instance, so no two fields share a mutable collection.
        io.quarkus.resteasy.server.common.runtime.QuarkusResteasyDeployment proxykey91 = new io.quarkus.resteasy.server.common.runtime.QuarkusResteasyDeployment() ;

        java.util.Map proxykey94 = new java.util.HashMap() ;

        proxykey91.setLanguageExtensions((java.util.Map) proxykey94) ;

        java.util.ArrayList proxykey96 = new java.util.ArrayList() ;

        proxykey91.setResourceClasses((java.util.List) proxykey96) ;

        java.util.Map proxykey99 = new java.util.HashMap() ;

        proxykey91.setConstructedDefaultContextObjects((java.util.Map) proxykey99) ;

        // Wider request matching, the deployment-sensitive factory and container form params are
        // all off, while builtin registration is on.
        proxykey91.setWiderRequestMatching((boolean) false) ;

        java.util.Map proxykey102 = new java.util.HashMap() ;

        proxykey91.setDefaultContextObjects((java.util.Map) proxykey102) ;

        proxykey91.setDeploymentSensitiveFactoryEnabled((boolean) false) ;

        proxykey91.setRegisterBuiltin((boolean) true) ;

        java.util.ArrayList proxykey105 = new java.util.ArrayList() ;

        proxykey91.setResourceFactories((java.util.List) proxykey105) ;

        proxykey91.setUseContainerFormParams((boolean) false) ;

        java.util.ArrayList proxykey108 = new java.util.ArrayList() ;

        proxykey91.setActualResourceClasses((java.util.List) proxykey108) ;

        java.util.ArrayList proxykey110 = new java.util.ArrayList() ;

        proxykey91.setJndiResources((java.util.List) proxykey110) ;
        java.util.ArrayList proxykey113 = new java.util.ArrayList(1) ;

        // Classes are listed by fully qualified name, and the compiler does not check these
        // strings, so renaming a class means updating its string here.
        proxykey113.add((java.lang.Object) "io.debezium.server.rest.signal.SignalResource") ;

        proxykey91.setScannedResourceClasses((java.util.List) proxykey113) ;

        // The async job settings (100 max results, pool size 100, base path "/asynch/jobs", max
        // wait 300000) are filled in even though setAsyncJobServiceEnabled(false) below switches
        // the service off.
        proxykey91.setAsyncJobServiceMaxJobResults((int) 100) ;

        proxykey91.setAsyncJobServiceThreadPoolSize((int) 100) ;

        proxykey91.setAsyncJobServiceBasePath((java.lang.String) "/asynch/jobs") ;

        java.util.Map proxykey119 = new java.util.HashMap() ;

        proxykey91.setScannedResourceClassesWithBuilder((java.util.Map) proxykey119) ;

        proxykey91.setAsyncJobServiceEnabled((boolean) false) ;

        proxykey91.setAddCharset((boolean) true) ;
        // The initial capacity of 12 matches the twelve provider names added below; adding more
        // only makes the list grow.
        java.util.ArrayList proxykey131 = new java.util.ArrayList(12) ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.ForbiddenExceptionMapper") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.AuthenticationFailedExceptionMapper") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.AuthenticationCompletionExceptionMapper") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.CompositeExceptionMapper") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.AuthenticationRedirectExceptionMapper") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.vertx.JsonObjectWriter") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.common.runtime.jackson.QuarkusJacksonSerializer") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.vertx.JsonArrayReader") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.vertx.JsonArrayWriter") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.vertx.JsonObjectReader") ;

        proxykey131.add((java.lang.Object) "io.quarkus.resteasy.runtime.UnauthorizedExceptionMapper") ;

        proxykey91.setProviderClasses((java.util.List) proxykey131) ;

        // Like the provider and application entries, the injector factory is given as a class-name
        // string with no compile-time check.
        proxykey91.setInjectorFactoryClass((java.lang.String) "io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory") ;

        java.util.ArrayList proxykey150 = new java.util.ArrayList() ;

        proxykey91.setResources((java.util.List) proxykey150) ;

        proxykey91.setAsyncJobServiceMaxWait((long) 300000l) ;

        java.util.ArrayList proxykey153 = new java.util.ArrayList() ;

        proxykey91.setJndiComponentResources((java.util.List) proxykey153) ;

        java.util.Map proxykey155 = new java.util.HashMap() ;

        proxykey91.setMediaTypeMappings((java.util.Map) proxykey155) ;

        java.util.ArrayList proxykey157 = new java.util.ArrayList() ;

        proxykey91.setUnwrappedExceptions((java.util.List) proxykey157) ;

        java.util.ArrayList proxykey159 = new java.util.ArrayList() ;

        proxykey91.setActualProviderClasses((java.util.List) proxykey159) ;

        java.util.ArrayList proxykey161 = new java.util.ArrayList() ;

        proxykey91.setScannedProviderClasses((java.util.List) proxykey161) ;

        java.util.ArrayList proxykey163 = new java.util.ArrayList() ;

        proxykey91.setScannedJndiComponentResources((java.util.List) proxykey163) ;

        // A LinkedHashSet keeps disabled providers in insertion order and drops duplicates.
        java.util.LinkedHashSet proxykey165 = new java.util.LinkedHashSet() ;

        proxykey91.setDisabledProviderClasses((java.util.Set) proxykey165) ;

        // The application class is also passed by name and must match an existing class.
        proxykey91.setApplicationClass((java.lang.String) "io.debezium.server.rest.DebeziumServerAPI") ;

        proxykey91.setSecurityEnabled((boolean) false) ;

        // A TreeMap, unlike the HashMaps above, keeps property keys in sorted order.
        java.util.TreeMap proxykey168 = new java.util.TreeMap() ;

        proxykey91.setProperties((java.util.Map) proxykey168) ;

        java.util.ArrayList proxykey170 = new java.util.ArrayList() ;

        proxykey91.setProviders((java.util.List) proxykey170) ;

        // The double cast through Object turns the QuarkusResteasyDeployment into the
        // ResteasyDeployment parameter type; it succeeds at run time only if the object really is
        // a ResteasyDeployment. "/api" is the root path passed with it.
        resteasyStandaloneRecorder.staticInit((org.jboss.resteasy.spi.ResteasyDeployment) (java.lang.Object) proxykey91, (java.lang.String) "/api") ;
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
