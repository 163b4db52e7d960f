package step;

/**
 * The input handed to Step.start; no member of it is called.
 */
public class StepData {
}
