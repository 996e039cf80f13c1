/*
 * A startup task that passes a one-element list to BlockingOperationRecorder.control. deploy first
 * records the step name on the startup context. deploy_0 then reads the value that an earlier task
 * stored under proxykey52, so this task has to run after the one that stores that key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupTask;

public class BlockingOperationControlBuildStep$blockingOP558072755 implements StartupTask
{

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(context,$quarkus$createArray());
    }
    public void deploy_0(io.quarkus.runtime.StartupContext context,Object[] methodParams)
    {
        io.quarkus.runtime.BlockingOperationRecorder blockingOperationRecorder = new io.quarkus.runtime.BlockingOperationRecorder();

        // Capacity 1 matches the single element added next.
        java.util.ArrayList proxykey53 = new java.util.ArrayList(1) ;
        java.lang.Object proxykey52 = context.getValue("proxykey52");
        proxykey53.add((java.lang.Object) proxykey52) ;

        blockingOperationRecorder.control((java.util.List) proxykey53) ;
    }
    public Object[] $quarkus$createArray()
    {

        return new Object[]
        {
        };
    }
}
