/*
 * Builds a DeviceController error log message from its cause when invoked.
 */
package app.push.device

class ExpireErrorMessage(private val cause: Throwable) : () -> Any {
    override fun invoke(): Any = "DeviceController error occurred by $cause"
}
