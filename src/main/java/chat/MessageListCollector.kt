/*
 * Passes each message list to saveFailedMessages; collectLatest cancels an unfinished call once a
 * newer list arrives.
 */
package chat

import kotlinx.coroutines.flow.collectLatest

class MessageListCollector(private val controller: MessageController) {
    suspend fun run() {
        controller.chatMessageListState.collectLatest {
            controller.saveFailedMessages(it)
        }
    }
}
