/*
 * A ConnectException whose cause is the throwable given at construction, possibly null.
 */
package network.exception

import java.net.ConnectException

class WrappedConnectException(message: String, private val wrappedCause: Throwable?) : ConnectException(message) {
    override val cause: Throwable?
        get() = wrappedCause
}
