package step;

/**
 * The input that a chain hands to each of its steps.
 */
public class StepData {
}
