/*
 * Builds a log line from a push message's collapse key and notification.
 */
package push

import com.google.firebase.messaging.RemoteMessage

class CollapseKeyLog(private val message: RemoteMessage) : () -> String {
    override fun invoke(): String = "collapseKey : ${message.collapseKey}, notification : ${message.notification}"
}
