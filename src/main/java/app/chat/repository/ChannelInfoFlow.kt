/*
 * Fetches one channel's info through the remote API and emits the result after the repository maps
 * it.
 */
package app.chat.repository

import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannelInfo
import kotlinx.coroutines.flow.FlowCollector

class ChannelInfoFlow(
    private val repository: ChatRoomRepository,
    private val channelNo: Long,
    private val messageNo: Long
) {
    suspend operator fun invoke(result: FlowCollector<ChatChannelInfo>) {
        // A null response returns without emitting anything.
        val channelInfo =
            repository.chatRoomRemoteApi.getChannelInfo(channelNo, messageNo) ?: return
        result.emit(repository.mapChannelInfo(channelInfo))
    }
}
