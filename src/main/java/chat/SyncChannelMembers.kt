/*
 * Feeds each members state the repository emits for this channel into updateChatMembers. Upstream
 * work runs on the IO dispatcher.
 */
package chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

internal class SyncChannelMembers(
    private val controller: MessageController,
    private val channelId: Long,
) {
    suspend operator fun invoke() {
        controller.chatRoomRepository.getChannelMembers(channelId)
            .flowOn(Dispatchers.IO)
            .collectLatest { membersState ->
                controller.updateChatMembers(membersState)
            }
    }
}
