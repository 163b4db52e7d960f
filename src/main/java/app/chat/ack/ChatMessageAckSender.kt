package app.chat.ack

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Calls the ack sender that the chat controller registers every [ACK_INTERVAL_MILLIS] while it
 * runs, so that the messages read in the open channel are acknowledged to the server.
 */
class ChatMessageAckSender {
    var callback: (suspend () -> Unit)? = null
        private set
    var scope: CoroutineScope? = null
        private set

    fun setAckSender(sender: suspend () -> Unit) {
        callback = sender
    }

    /** Starts the timer loop, unless it already runs. */
    fun start() {
        if (scope?.isActive == true) return
        scope = CoroutineScope(Dispatchers.Default).also {
            it.launch { ScheduleAckMessageContinuation(ACK_INTERVAL_MILLIS, this@ChatMessageAckSender).run() }
        }
    }

    /** Stops the loop and forgets the sender. */
    fun clear() {
        scope?.cancel()
        scope = null
        callback = null
    }

    companion object {
        const val ACK_INTERVAL_MILLIS = 1000L
    }
}
