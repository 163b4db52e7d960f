/*
 * Builds one StepChain in the constructor and returns that same instance from every getStep call,
 * so all callers share a single chain and its step order.
 */
package app.chain;

import java.util.Arrays;

import step.ChainProvider;
import step.Step;
import step.StepChain;

/**
 * NetworkFetchStep, StorageLookupStep, ProcessingStep을 순서대로 묶은 StepChain을 제공한다.
 */
public final class StepChainProvider extends ChainProvider {
    public final StepChain chain;

    public StepChainProvider() {
        Step[] steps = new Step[]{
                new NetworkFetchStep(),
                new StorageLookupStep(),
                new ProcessingStep()
        };

        // Arrays.asList gives a fixed-size list backed by the steps array, which keeps the array
        // order.
        chain = new StepChain(Arrays.asList(steps));
    }

    @Override
    public Step getStep() {
        return chain;
    }
}
