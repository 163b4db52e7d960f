/*
 * Builds a log line from a message's origin and sender id.
 */
package push

import com.google.firebase.messaging.RemoteMessage

class MessageSourceLog(private val message: RemoteMessage) : () -> String {
    override fun invoke(): String = "from : ${message.from}${message.senderId}"
}
