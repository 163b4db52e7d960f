package app.chain;

import step.Step;
import step.StepData;

/**
 * 조건부 실행 Step 추상 클래스
 * isApplicable을 만족하고 아직 isCompleted가 아닐 때만 process를 실행하고,
 * 그 외에는 finish(Integer.MAX_VALUE)를 호출한다.
 */
public abstract class ConditionalStep extends Step {

    public abstract boolean isApplicable(StepData data);
    public abstract boolean isCompleted(StepData data);
    public abstract void process(StepData data);

    @Override
    public final void start(StepData data) {
        // Stored before either check, so process and any later call can read this.data.
        this.data = data;

        // isCompleted always runs, and runs before isApplicable, even when the step does not
        // apply.
        boolean alreadyDone = isCompleted(data);

        if (isApplicable(data) && !alreadyDone) {
            process(data);
        } else {
            finish(Integer.MAX_VALUE);
        }
    }
}
