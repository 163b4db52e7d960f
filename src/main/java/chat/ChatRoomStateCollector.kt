/*
 * Calls pollPttSuspend on each restriction change; collectLatest cancels an unfinished poll when a
 * newer event arrives.
 */
package chat

import kotlinx.coroutines.flow.collectLatest

class ChatRoomStateCollector(private val controller: MessageController) {
    suspend fun run() {
        controller.chatRoomRestrictManager.changeEvents().collectLatest {
            controller.pollPttSuspend()
        }
    }
}
