/*
 * Retrofit declaration of the push-to-talk channel endpoints. Each one is a suspend POST that
 * returns the raw Response, so callers can check the HTTP status before they read the parsed body.
 * Most calls take a prebuilt RequestBody, which leaves serialization and content type to the
 * caller.
 */
package com.rennedex.works.feature.message.channel.api

import com.rennedex.works.feature.message.channel.data.ChannelPhotoResponse
import com.rennedex.works.feature.message.channel.data.JoinResourceResponse
import com.rennedex.works.feature.message.channel.data.JoinResponse
import com.rennedex.works.feature.message.channel.data.QuitResponse
import com.rennedex.works.feature.message.channel.data.SyncUserChannelListResponse
import com.rennedex.works.feature.message.channel.data.VisibleChannelListResponse
import com.rennedex.works.feature.message.chat.response.MessageServerBaseResponse
import com.rennedex.works.feature.message.setting.data.TemporaryChannelPhotoPathResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface MessageChannelApi {

    @POST("ptt/getVisibleUserChannelList")
    suspend fun getVisibleChannelList(
        @Body body: RequestBody,
    ): Response<VisibleChannelListResponse>

    @POST("ptt/quit")
    suspend fun quitChannel(
        @Body body: RequestBody,
    ): Response<QuitResponse>

    @POST("ptt/syncUserChannelList")
    suspend fun syncUserChannelList(
        @Body body: RequestBody,
    ): Response<SyncUserChannelListResponse>

    /**
     * Sends no request body; the path alone selects the call.
     */
    @POST("ptt/getTemporaryChannelPhotoPath")
    suspend fun getTemporaryChannelPhotoPath(
    ): Response<TemporaryChannelPhotoPathResponse>

    @POST("ptt/join")
    suspend fun joinChannel(
        @Body body: RequestBody,
    ): Response<JoinResponse>

    @POST("ptt/setChannelTitle")
    suspend fun setChannelTitle(
        @Body body: RequestBody,
    ): Response<MessageServerBaseResponse>

    /**
     * Only this call pins the JSON content type as a static header. The others send whatever type
     * their RequestBody carries.
     */
    @Headers(MIME_TYPE)
    @POST("ptt/setChannelPhoto")
    suspend fun setChannelPhoto(
        @Body body: RequestBody,
    ): Response<ChannelPhotoResponse>

    /**
     * Like the temporary photo path call, this takes no arguments.
     */
    @POST("ptt/joinResourceChannel")
    suspend fun joinResourceChannel(
    ): Response<JoinResourceResponse>

    companion object {
        // This must be a compile-time constant because annotation arguments require one.
        private const val MIME_TYPE = "Content-Type: application/json;charset=UTF-8"
    }
}
