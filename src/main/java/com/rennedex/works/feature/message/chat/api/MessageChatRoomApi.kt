/*
 * Declares the Retrofit suspend endpoints for the chat room's message server: fetching messages by
 * range, channel info and members, sending and acknowledging messages, and kicking a user. Each
 * call returns a raw Retrofit Response, so callers must check the HTTP status and body themselves
 * instead of relying on exceptions for non-2xx replies.
 */
package com.rennedex.works.feature.message.chat.api

import com.rennedex.works.feature.message.chat.data.chatroom.ChannelInfoRequest
import com.rennedex.works.feature.message.chat.data.member.ChatMemberRequest
import com.rennedex.works.feature.message.chat.data.message.MessageAckRequest
import com.rennedex.works.feature.message.chat.data.message.MessageListByRangeRequest
import com.rennedex.works.feature.message.chat.data.message.SendMessageRequest
import com.rennedex.works.feature.message.chat.response.MessageServerBaseResponse
import com.rennedex.works.feature.message.chat.response.chatroom.ChannelInfoResponse
import com.rennedex.works.feature.message.chat.response.member.ChannelMembersResponse
import com.rennedex.works.feature.message.chat.response.message.MessageListByRangeResponse
import com.rennedex.works.feature.message.chat.response.message.SendMessageResponse

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

import retrofit2.Response

interface MessageChatRoomApi {
    companion object {
        private const val MIME_TYPE = "Content-Type: application/json;charset=UTF-8"
    }

    @POST("ptt/getMessageListByRange")
    suspend fun getMessageListByRange(
        @Body body: MessageListByRangeRequest,
    ): Response<MessageListByRangeResponse>

    @Headers(MIME_TYPE)
    @POST("ptt/getChannelInfo")
    suspend fun getChannelInfo(
        @Body body: ChannelInfoRequest,
    ): Response<ChannelInfoResponse>

    @POST("ptt/sendMessage")
    suspend fun sendMessage(
        @Body request: SendMessageRequest,
    ): Response<SendMessageResponse>

    @Headers(MIME_TYPE)
    @POST("ptt/getChannelMembers")
    suspend fun getChannelMembers(
        @Body body: ChatMemberRequest,
    ): Response<ChannelMembersResponse>

    /**
     * Unlike the other calls, this one is form-encoded, and the whole request travels as a single
     * string field named payload, so the caller must serialize it beforehand.
     */
    @POST("ptt/kick")
    @FormUrlEncoded
    suspend fun kickUser(
        @Field("payload") payload: String,
    ): Response<MessageServerBaseResponse>

    @POST("ptt/ackMessage")
    suspend fun ackMessage(
        @Body body: MessageAckRequest,
    ): Response<MessageServerBaseResponse>
}
