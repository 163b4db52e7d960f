package app.error2;

/**
 * Wraps a cause exception.
 */
public final class CauseException extends Exception {

    /**
     * Throwable(Throwable) also sets the message to cause.toString(), or null when the cause is
     * null.
     */
    public CauseException(Throwable cause) {
        super(cause);
    }
}
