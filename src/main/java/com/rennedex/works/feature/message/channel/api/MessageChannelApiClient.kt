/*
 * Wraps the channel endpoints of MessageChannelApi in suspend calls for the message-channel
 * feature. Each method that takes arguments builds a JSONObject from them, serializes it into a
 * UTF-8 JSON RequestBody and runs the API call through responseHandler.handle. It then reduces the
 * Retrofit Response to one of three results: the nullable body, the isSuccessful flag, or a body
 * that must be present, with an HttpException thrown when it is not. The two parameterless calls
 * send no body, and nothing is kept between calls except the injected collaborators and the
 * logger.
 */
package com.rennedex.works.feature.message.channel.api

import com.rennedex.works.feature.message.channel.data.JoinResourceResponse
import com.rennedex.works.feature.message.channel.data.JoinResponse
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.message.channel.data.QuitResponse
import com.rennedex.works.feature.message.channel.data.SyncUserChannelListResponse
import com.rennedex.works.feature.message.channel.data.VisibleChannelListResponse
import com.rennedex.works.feature.message.setting.data.TemporaryChannelPhotoPathResponse
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import logging.LoggerFactory
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Every network call in this class passes through responseHandler.handle, with messageChannelApi
 * supplying the actual Retrofit call inside the lambda.
 */
class MessageChannelApiClient(
    private val messageChannelApi: MessageChannelApi,
    private val responseHandler: ApiResponseSupporter.Handler
) {

    companion object {
        /**
         * The logger is used only in the catch blocks, at debug level, when building a request
         * JSON fails.
         */
        private val log = LoggerFactory.getLogger("MessageChannelApiClient")
        private const val CONTENT_TYPE = "application/json; charset=UTF-8"
    }

    /**
     * 나의 채널 동기화 처리
     * @param pagingCount pagingCount
     * @param updateTime  updateTime
     * @return 나의 채널 동기화 처리된 응답 본문
     */
    suspend fun syncUserChannelList(pagingCount: Int, updateTime: Long): SyncUserChannelListResponse? {
        var requestBody: RequestBody
        val jsonObject = JSONObject()
        // If a put throws, the exception is only logged and the request still goes out with
        // whichever keys were already added.
        try {
            jsonObject.put("updateTime", updateTime)
            jsonObject.put("pagingCount", pagingCount)
        } catch (e: JSONException) {
            log.d(e) { "MessageChannelApiClient syncUserChannelList : json parse error" }
        }
        // For example, pagingCount 20 and updateTime 1000 serialize to a body such as
        // {"updateTime":1000,"pagingCount":20}.
        val strEntity = jsonObject.toString()
        // toMediaTypeOrNull returns null for a string it cannot parse, in which case the body is
        // built without a content type.
        val inScribedType: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        requestBody = strEntity.toRequestBody(inScribedType)
        // Returns the body, which is null when the server sends none.
        val response = responseHandler.handle { messageChannelApi.syncUserChannelList(requestBody) }
        return response.body()
    }


    /**
     * 유저의 열람중 채널 목록 요청
     * @param pagingCount pagingCount (0 이하이면 요청하지 않고 null 반환)
     * @param beforeMsgTime  beforeMsgTime
     * @return 유저의 열람중 채널 목록 응답 본문
     */
    suspend fun getVisibleChannelList(pagingCount: Int, beforeMsgTime: Long): VisibleChannelListResponse? {
        // A null returned here looks the same to the caller as a reply with no body, so the caller
        // cannot tell a skipped request from an empty response.
        if (pagingCount <= 0) {
            return null
        }

        var requestBody: RequestBody
        val jsonObject = JSONObject()
        try {
            jsonObject.put("beforeMsgTime", beforeMsgTime)
            jsonObject.put("pagingCount", pagingCount)
        } catch (e: JSONException) {
            log.d(e) { "MessageChannelApiClient getVisibleChannelList : json parse error" }
        }
        val strEntity = jsonObject.toString()
        val inScribedType: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        requestBody = strEntity.toRequestBody(inScribedType)
        val response = responseHandler.handle {
            messageChannelApi.getVisibleChannelList(requestBody)
        }
        return response.body()
    }


    /**
     * 채널 프로필 사진 변경
     *
     * @param channelNo 채널 번호
     * @param photoPath 사진 경로
     * @return 요청 성공 여부
     */
    suspend fun setChannelProfile(channelNo: Long, photoPath: String?): Boolean {
        var requestBody: RequestBody
        val jsonObject = JSONObject()
        try {
            jsonObject.put("channelNo", channelNo)
            // JSONObject.put with a null value removes the key, so a null photoPath is sent as an
            // object holding only channelNo.
            jsonObject.put("photoPath", photoPath)
        } catch (e: JSONException) {
            log.d(e) { "MessageChannelApiClient setChannelProfile : json parse error" }
        }
        val strEntity = jsonObject.toString()
        val inScribedType: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        requestBody = strEntity.toRequestBody(inScribedType)
        val response = responseHandler.handle {
            messageChannelApi.setChannelPhoto(requestBody)
        }
        // isSuccessful is true only for HTTP codes 200 to 299. The body is never read, so any
        // payload the server returns is dropped here.
        return response.isSuccessful
    }

    /**
     * 체널 제목 변경
     *
     * @param channelNo 채널 번호
     * @param title 채널 제목
     * @return 요청 성공 여부
     */

    suspend fun setChannelTitle(channelNo: Long, title: String?): Boolean {
        var requestBody: RequestBody
        val jsonObject = JSONObject()
        try {
            jsonObject.put("channelNo", channelNo)
            // As with photoPath, a null title leaves the key out of the request entirely instead
            // of sending a JSON null.
            jsonObject.put("title", title)
        } catch (e: JSONException) {
            log.d(e) { "MessageChannelApiClient setChannelTitle : json parse error" }
        }
        val strEntity = jsonObject.toString()
        val inScribedType: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        requestBody = strEntity.toRequestBody(inScribedType)
        val response = responseHandler.handle {
            messageChannelApi.setChannelTitle(requestBody)
        }
        return response.isSuccessful
    }


    /**
     * 채널 나가기
     *
     * @param channelNo channelNo
     * @return 응답 결과
     */
    suspend fun quitChannel(channelNo: Long): QuitResponse {
        var requestBody: RequestBody
        val jsonObject = JSONObject()
        try {
            jsonObject.put("channelNo", channelNo)
        } catch (e: JSONException) {
            log.d(e) { "MessageChannelApiClient quitChannel : json parse error" }
        }
        val strEntity = jsonObject.toString()
        val inScribedType: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        requestBody = strEntity.toRequestBody(inScribedType)
        val response = responseHandler.handle {
            messageChannelApi.quitChannel(requestBody)
        }
        // A missing body becomes an HttpException built from this response, which carries its
        // status code and message. This is what lets the return type be non-null.
        return response.body() ?: throw HttpException(response)
    }

    /**
     * 유저, 그룹, 사내연락처 채널 생성 요청
     * @param channelNo channelNo
     * @param userKeyList userKeyList
     * @param dlNoList dlNoList
     * @param groupNoList groupNoList
     * @param photoPath photoPath
     * @param title title
     * @return 응답 결과
     */


    suspend fun joinChatChannel(channelNo: String?, userKeyList: List<MessageJoinUserKey>?, dlNoList: List<*>?, groupNoList: List<*>?, title: String?, photoPath: String?): JoinResponse {
        var requestBody: RequestBody
        val jsonObject = JSONObject()
        try {
            // The array is built even when userKeyList is null, in which case it stays empty and
            // is still sent as "userKeyList":[].
            val userKeyArray = JSONArray()

            // A null channelNo, title or photoPath is omitted from the object rather than written
            // as null, because put with a null value removes the key.
            jsonObject.put("channelNo", channelNo)
            jsonObject.put("dlNoList", JSONArray(dlNoList))
            jsonObject.put("groupNoList", JSONArray(groupNoList))
            jsonObject.put("title", title)
            jsonObject.put("photoPath", photoPath)
            if (userKeyList != null) {
                // Entries keep list order and duplicates are not removed. For example, keys
                // (domainId 1, userNo 10) and (1, 11) become
                // [{"domainId":1,"userNo":10},{"domainId":1,"userNo":11}].
                for (userKey in userKeyList) {
                    val userKeyObj = JSONObject()
                    userKeyObj.put("domainId", userKey.domainId)
                    userKeyObj.put("userNo", userKey.userNo)
                    userKeyArray.put(userKeyObj)
                }
            }
            jsonObject.put("userKeyList", userKeyArray)
        } catch (e: JSONException) {
            log.d(e) { "MessageChannelApiClient joinChatChannel : json parse error" }
        }
        val strEntity = jsonObject.toString()
        val inScribedType: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        requestBody = strEntity.toRequestBody(inScribedType)
        val response = responseHandler.handle {
            messageChannelApi.joinChannel(requestBody)
        }
        return response.body() ?: throw HttpException(response)
    }



    /**
     * 자원 채널 생성 요청
     * @return 응답 결과
     */
    suspend fun joinResourceChannel(): JoinResourceResponse {
        // No request body is sent, and a reply without a body throws HttpException in the same way
        // as quitChannel and joinChatChannel.
        val response = responseHandler.handle {
            messageChannelApi.joinResourceChannel()
        }
        return response.body() ?: throw HttpException(response)
    }


    /**
     * 임시 채널 대표 이미지 경로 요청
     * @return 응답 결과
     */
    suspend fun getTemporaryChannelPhotoPath(): TemporaryChannelPhotoPathResponse {
        // This follows the same pattern as joinResourceChannel: there are no arguments, the body
        // is required, and an empty reply surfaces as HttpException built from the response.
        val response = responseHandler.handle {
            messageChannelApi.getTemporaryChannelPhotoPath()
        }
        return response.body() ?: throw HttpException(response)
    }

}
