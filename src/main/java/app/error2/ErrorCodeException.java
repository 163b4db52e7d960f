package app.error2;

/**
 * An exception that carries an integer error code.
 */
public final class ErrorCodeException extends Exception {

    /**
     * Public and final, so handlers read the code directly and it cannot change after
     * construction.
     */
    public final int code;

    public ErrorCodeException(String message, int code) {
        super(message);
        this.code = code;
    }
}
