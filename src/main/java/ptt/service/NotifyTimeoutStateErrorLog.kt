/*
 * Lazily formats the SecurityException log line for notifyTimeoutStateNotification.
 */
package ptt.service

internal class NotifyTimeoutStateErrorLog(private val exception: SecurityException) : () -> String {
    override fun invoke(): String = "notifyTimeoutStateNotification SecurityException $exception"
}
