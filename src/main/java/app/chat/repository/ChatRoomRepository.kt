package app.chat.repository

import deviceinfo.AppInfoProvider
import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannelInfo
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.response.chatroom.ChannelInfoResponse
import com.rennedex.works.feature.message.chat.response.message.MessageListByRangeResponse

/**
 * Maps server responses to chat models. chatRoomRemoteApi is internal so the send and kick
 * extension functions can reach it.
 */
class ChatRoomRepository(
  private val accountManager: AppInfoProvider,
  internal val chatRoomRemoteApi: ChatRoomRemoteApi,
) {
  fun mapChannelInfo(response: ChannelInfoResponse): ChatChannelInfo {
    val chatChannelInfo = ChatChannelInfo()
    chatChannelInfo.resultCode = response.code
    chatChannelInfo.chatChannel = response.channelInfo.toChatChannel()

    val messageList = response.recentMessage.messageList

    val chatMessageList = messageList.mapTo(ArrayList()) { msg ->
        val writerMemberInfos = response.recentMessage.writerMemberInfos
        // A writer missing from writerMemberInfos gives a null user, and the message is still
        // kept.
        val writerUserInfo = writerMemberInfos.find { it.userNo == msg.userNo }
        msg.toChatMessage(
          writerUserInfo?.toChatUser(),
          accountManager.getTimeMillis(),
        )
      }

    chatChannelInfo.chatMessageList = chatMessageList

    val recentMessage = response.recentMessage
    chatChannelInfo.firstReadableMessageNo = recentMessage.userFirstMessageNo
    chatChannelInfo.lastReadMessageNo = recentMessage.userLastMessageNo

    return chatChannelInfo
  }

  /**
   * Uses the same writer lookup and null-user rule as mapChannelInfo.
   */
  fun mapMessageList(response: MessageListByRangeResponse): ArrayList<ChatMessage> = response.result.mapTo(ArrayList()) { msg ->
      val writerMemberInfos = response.writerMemberInfos
      val writerUserInfo = writerMemberInfos.find { it.userNo == msg.userNo }
      msg.toChatMessage(
        writerUserInfo?.toChatUser(),
        accountManager.getTimeMillis(),
      )
    }
}
