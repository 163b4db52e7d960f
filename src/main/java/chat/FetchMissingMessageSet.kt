/*
 * Fetches a gap of messages from the repository in chunks. Each chunk is merged into the
 * controller's message list and published as MISSING_SET_ARRIVED.
 */
package chat

import com.rennedex.works.feature.message.chat.data.message.MessageListUpdateType
import kotlinx.coroutines.flow.collectLatest

internal class FetchMissingMessageSet(
    private val total: Int,
    private val messageIds: Set<Long>,
    private val sourceController: MessageController,
    private val channelId: Long,
) {
    suspend operator fun invoke() {
        // Fetch the missing range in chunks of 50 messages
        for (index in 0 until total) {
            // Example: with first id 100 and total 2, the chunks are 100..150 and 150..200, each
            // end capped at the last id. An empty set makes first() throw.
            val start = messageIds.first() + index * 50
            val end = minOf(messageIds.last(), start + 50)

            val messageFlow = sourceController.chatRoomRepository.getChatMessageRange(
                channelId = channelId,
                start = start,
                end = end,
            )

            // collectLatest returns only when the repository flow completes, so the chunks are
            // fetched one after another.
            messageFlow.collectLatest { messageList ->
                val mergedMessageList = sourceController.mergeMessageLists(
                    localList = sourceController.chatMessageListState.value,
                    memoryList = messageList,
                    cursorMessageNo = start,
                )
                sourceController.addChatSenders(messageList.mapNotNull { it.sendUser })
                sourceController.updateMessages(mergedMessageList, MessageListUpdateType.MISSING_SET_ARRIVED)
            }
        }
    }
}
