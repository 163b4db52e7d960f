/*
 * Wraps a remote chat API as cold Flows and maps its responses into chat models. Each request
 * method builds a flow whose body passes the collector to a helper that is given this repository.
 * No call runs until the flow is collected, and each collection repeats the call. The map methods
 * pair each message with its writer's member info and a current time from the account provider.
 */
package app.chat.repository

import deviceinfo.AppInfoProvider
import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannelInfo
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.response.chatroom.ChannelInfoResponse
import com.rennedex.works.feature.message.chat.response.message.MessageListByRangeResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ChatRoomRepository(
  private val accountManager: AppInfoProvider,
  internal val chatRoomRemoteApi: ChatRoomRemoteApi,
) {
  fun getChannelInfo(channelNo: Long, messageNo: Long): Flow<ChatChannelInfo> =
    flow { ChannelInfoFlow(this@ChatRoomRepository, channelNo, messageNo)(this) }

  fun getChannelMembers(channelId: Long) = flow { ChannelMembersFlow(this@ChatRoomRepository, channelId)(this) }

  fun getChatMessageRange(channelId: Long, start: Long, end: Long) =
    flow { ChatMessageRangeFlow(this@ChatRoomRepository, channelId, start, end)(this) }

  fun ackMessage(channelNo: Long, messageNo: Long) = flow { AckMessageFlow(this@ChatRoomRepository, channelNo, messageNo)(this) }

  fun kickMember(channelNo: Long, userNos: List<Long>) = flow { kickMemberAndEmit(this, channelNo, userNos) }

  fun sendMessage(channelNo: Long, message: ChatMessage) = flow { sendMessageAndEmit(this, channelNo, message) }

  fun mapChannelInfo(response: ChannelInfoResponse): ChatChannelInfo {
    val chatChannelInfo = ChatChannelInfo()
    chatChannelInfo.resultCode = response.code
    chatChannelInfo.chatChannel = response.channelInfo.toChatChannel()

    val messageList = response.recentMessage.messageList

    // The writer is looked up by userNo for each message, and the first match wins. A message
    // whose writer is missing from writerMemberInfos still maps, with a null user.
    val chatMessageList = messageList.mapTo(ArrayList()) { msg ->
        val writerMemberInfos = response.recentMessage.writerMemberInfos
        val writerUserInfo = writerMemberInfos.find { it.userNo == msg.userNo }
        msg.toChatMessage(
          writerUserInfo?.toChatUser(),
          accountManager.getTimeMillis(),
        )
      }

    chatChannelInfo.chatMessageList = chatMessageList

    val recentMessage = response.recentMessage
    // The read boundaries come from the recentMessage block itself, not from the mapped list, so
    // they are set even when messageList is empty.
    chatChannelInfo.firstReadableMessageNo = recentMessage.userFirstMessageNo
    chatChannelInfo.lastReadMessageNo = recentMessage.userLastMessageNo

    return chatChannelInfo
  }

  fun mapMessageList(response: MessageListByRangeResponse): ArrayList<ChatMessage> = response.result.mapTo(ArrayList()) { msg ->
      val writerMemberInfos = response.writerMemberInfos
      val writerUserInfo = writerMemberInfos.find { it.userNo == msg.userNo }
      msg.toChatMessage(
        writerUserInfo?.toChatUser(),
        accountManager.getTimeMillis(),
      )
    }
}
