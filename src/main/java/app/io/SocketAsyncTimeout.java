/*
 * Timeout that closes a Socket when it fires, so any read or write blocked on that socket fails.
 * newTimeoutException gives a SocketTimeoutException with message "timeout", attaching the cause
 * when one is given. A failed close is logged as a warning through IoLoggers instead of being
 * thrown.
 */
package app.io;

import okio.AsyncTimeout;
import okio.Okio;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketAsyncTimeout extends AsyncTimeout {
    private final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // With a null cause the exception is returned without a cause.
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override
    protected final void timedOut() {
        try {
            this.socket.close();
        } catch (Exception e) {
            IoLoggers.LOGGER.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        } catch (AssertionError error) {
            // Only Android's getsockname failures are logged. Any other AssertionError
            // propagates.
            if (Okio.isAndroidGetsocknameError(error)) {
                IoLoggers.LOGGER.log(Level.WARNING, "Failed to close timed out socket " + this.socket, error);
            } else {
                throw error;
            }
        }
    }
}
