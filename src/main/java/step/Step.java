package step;

/**
 * One step of a chain: start runs it with the chain's data, finish reports its result code.
 */
public abstract class Step {
    public StepData data;
    public Integer resultCode;

    public abstract void start(StepData data);

    public void finish(int code) {
        this.resultCode = code;
    }
}
