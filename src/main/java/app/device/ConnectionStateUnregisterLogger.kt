/*
 * When invoked, returns a log message including the exception from unregistering the
 * connection-state receiver.
 */
package app.device

class ConnectionStateUnregisterLogger(private val exception: IllegalArgumentException) :
    () -> Any {
    override fun invoke(): Any = "unregisterBTConnectionStateReceiver $exception"
}
