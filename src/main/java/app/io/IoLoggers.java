/*
 * Shared logger, named okio.Okio, that SocketAsyncTimeout uses for close failures.
 */
package app.io;

import java.util.logging.Logger;

public final class IoLoggers {
    public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}
