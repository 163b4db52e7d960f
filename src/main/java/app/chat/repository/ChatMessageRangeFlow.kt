/*
 * Fetches a channel's messages between two message numbers and emits the list the repository maps
 * from the response.
 */
package app.chat.repository

import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

class ChatMessageRangeFlow(
    private val repository: ChatRoomRepository,
    private val channelNo: Long,
    private val rangeStart: Long,
    private val rangeEnd: Long
) {
    suspend operator fun invoke(result: FlowCollector<MutableList<ChatMessage>>) {
        // Unlike the member flow, a null response here emits nothing rather than an empty list.
        val response =
            repository.chatRoomRemoteApi.getChatMessageListByRange(channelNo, rangeStart, rangeEnd)
                ?: return
        result.emit(repository.mapMessageList(response))
    }
}
