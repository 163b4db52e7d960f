/*
 * A SocketTimeoutException whose cause getter returns the throwable passed to its constructor.
 */
package network.exception

import java.net.SocketTimeoutException

class WrappedSocketTimeoutException(message: String, private val wrappedCause: Throwable?) : SocketTimeoutException(message) {
    override val cause: Throwable?
        get() = wrappedCause
}
