/*
 * Stopping releases the chat engine, and resetting refreshes the message components before
 * attaching the engine again.
 */
package auth.chat

import chat.ChatEngine
import message.component.MessageComponentHolder

class ChatSessionManager (
    private val authUserComponentManager: MessageComponentHolder,
    private val chatEngine: ChatEngine
) {
    fun stopChat() {
        chatEngine.release()
    }

    fun resetChat(){
        authUserComponentManager.refreshMessageComponent()
        chatEngine.attach()
    }
}
