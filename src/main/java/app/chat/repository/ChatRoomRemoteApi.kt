/*
 * Wraps the chat room endpoints without keeping any state between calls. Each suspend method
 * builds a request from plain IDs, awaits one call on the injected API, and returns the response
 * body, which may be null. The flow classes in this package call these methods and treat a null
 * body either as nothing to emit or as failure.
 */
package app.chat.repository

import com.google.gson.Gson
import com.rennedex.works.feature.message.chat.api.MessageChatRoomApi
import com.rennedex.works.feature.message.chat.data.chatroom.ChannelInfoRequest
import com.rennedex.works.feature.message.chat.data.member.ChatMemberRequest
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.data.message.MessageAckRequest
import com.rennedex.works.feature.message.chat.data.message.MessageListByRangeRequest
import com.rennedex.works.feature.message.chat.data.message.SendMessageRequest
import com.rennedex.works.feature.message.chat.response.MessageServerBaseResponse
import com.rennedex.works.feature.message.chat.response.chatroom.ChannelInfoResponse
import com.rennedex.works.feature.message.chat.response.member.ChannelMembersResponse
import com.rennedex.works.feature.message.chat.response.message.MessageListByRangeResponse
import com.rennedex.works.feature.message.chat.response.message.SendMessageResponse

/**
 * 내부 API 호출해서 결과 반환해주는 클래스
 */
class ChatRoomRemoteApi(
    private val chatRoomApi: MessageChatRoomApi
) {

    suspend fun getChannelInfo(channelNo: Long, channelMessageNo: Long): ChannelInfoResponse? {
        // The channel number is sent as a string while the message number stays numeric. Members
        // are excluded, so member lists must come from getChannelAllMembers.
        val channelInfoRequest = ChannelInfoRequest(
            channelNo = channelNo.toString(),
            messageNo = channelMessageNo,
            includeMembers = false
        )

        val apiResponse = chatRoomApi.getChannelInfo(channelInfoRequest)
        return apiResponse.body()
    }

    suspend fun getChannelAllMembers(channelNo: Long): ChannelMembersResponse? {
        // As in getChannelInfo, the channel number is sent as a string.
        val request = ChatMemberRequest(channelNo.toString())

        val apiResponse = chatRoomApi.getChannelMembers(request)
        return apiResponse.body()
    }

    suspend fun kickMember(channelNo: Long, userNos: List<Long>): MessageServerBaseResponse? {
        // Unlike the other calls, the kick body is a map serialized to a JSON string with Gson,
        // for example {"channelNo":7,"userNos":[1,2]}.
        val body: MutableMap<String, Any?> = mutableMapOf(
            "channelNo" to channelNo,
            "userNos" to userNos
        )
        val json = Gson().toJson(body)

        val apiResponse = chatRoomApi.kickUser(json)
        return apiResponse.body()
    }

    suspend fun ackMessage(channelNo: Long, messageNo: Long): MessageServerBaseResponse? {
        val apiResponse = chatRoomApi.ackMessage(
            MessageAckRequest(
                channelNo = channelNo,
                messageNo = messageNo
            )
        )
        return apiResponse.body()
    }

    suspend fun getChatMessageListByRange(
        channelNo: Long,
        rangeStart: Long,
        rangeEnd: Long
    ): MessageListByRangeResponse? {
        // rangeStart and rangeEnd are passed to fromMessageNo and toMessageNo exactly as given.
        val apiResponse = chatRoomApi.getMessageListByRange(
            MessageListByRangeRequest(
                channelNo = channelNo,
                fromMessageNo = rangeStart,
                toMessageNo = rangeEnd
            )
        )
        return apiResponse.body()
    }

    suspend fun sendMessage(channelNo: Long, message: ChatMessage): SendMessageResponse? {
        // Only tid, message text and type are taken from the ChatMessage, so no other field
        // reaches the request.
        val apiResponse = chatRoomApi.sendMessage(
            SendMessageRequest(channelNo, message.tid, message.message, message.type)
        )

        return apiResponse.body()
    }
}
