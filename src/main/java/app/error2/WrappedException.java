package app.error2;

/**
 * Wraps a cause exception.
 */
public final class WrappedException extends Exception {

    /**
     * Keeps the throwable as the cause, so getCause and stack traces reach the original failure.
     */
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
