/*
 * Loads every member of a channel and emits only those whose join flag is set, converted to
 * ChatUser.
 */
package app.chat.repository

import com.rennedex.works.feature.message.chat.data.member.ChatUser
import kotlinx.coroutines.flow.FlowCollector

class ChannelMembersFlow(
    private val repository: ChatRoomRepository,
    private val channelNo: Long
) {
    suspend operator fun invoke(result: FlowCollector<List<ChatUser>>) {
        val channelMembers =
            repository.chatRoomRemoteApi.getChannelAllMembers(channelNo)
        // A null response or member list yields an empty list, so a value is always emitted.
        val enterUsers =
            channelMembers?.members?.filter { member -> member.join }?.map { it.toChatUser() }
                ?: emptyList()

        result.emit(enterUsers)
    }
}
