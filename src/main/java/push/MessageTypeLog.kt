/*
 * Builds a log line from a push message's type and id.
 */
package push

import com.google.firebase.messaging.RemoteMessage

class MessageTypeLog(private val message: RemoteMessage) : () -> String {
    override fun invoke(): String = "type : ${message.messageType}, messageId : ${message.messageId}"
}
