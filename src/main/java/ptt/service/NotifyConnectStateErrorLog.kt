/*
 * Lazily formats the SecurityException log line for notifyConnectStateNotification.
 */
package ptt.service

internal class NotifyConnectStateErrorLog(private val exception: SecurityException) : () -> String {
    override fun invoke(): String = "notifyConnectStateNotification SecurityException $exception"
}
