/*
 * Wraps the push-to-talk server calls for taking and releasing the mic and looking up the instance
 * host. Each call goes through responseHandler.handle and reduces the Retrofit Response to a
 * result, and a null id returns early without sending a request.
 */
package com.rennedex.works.feature.ptt.api

import android.accounts.NetworkErrorException
import com.rennedex.works.feature.ptt.api.data.AcquireMicRequest
import com.rennedex.works.feature.ptt.api.data.GetPttInstanceRequest
import com.rennedex.works.feature.ptt.api.data.ReleaseMicRequest
import com.rennedex.works.feature.ptt.api.result.AcquireMicResult
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import java.net.UnknownHostException

class PttApiClient(
    private val pttTalkApi: PttTalkApi,
    private val responseHandler: ApiResponseSupporter.Handler
) {
    
    /**
     * A null channel returns UNKNOWN_ERROR. An unsuccessful body maps its code through getByCode,
     * and 0 is passed when the body is absent. Only UnknownHostException becomes NETWORK_ERROR;
     * other exceptions reach the caller.
     */
    suspend fun acquireMic(channelId: Long?): AcquireMicResult {
        return try {
            if (channelId == null) {
                return AcquireMicResult.UNKNOWN_ERROR
            }

            val response = responseHandler.handle {
                pttTalkApi.acquireMic(AcquireMicRequest(channelId))
            }

            if (response.body()?.isSuccess != true) {
                return AcquireMicResult.getByCode(response.body()?.code ?: 0)
            }

            AcquireMicResult.SUCCESS
        } catch (e: UnknownHostException) {
            AcquireMicResult.NETWORK_ERROR
        }
    }

    /**
     * Sends the same request as acquireMic but reduces every outcome to a Boolean. A null body
     * gives false, and exceptions are not caught.
     */
    suspend fun acquireMicInterval(channelId: Long?): Boolean {
        if (channelId == null) {
            return false
        }

        val response = responseHandler.handle {
            pttTalkApi.acquireMic(AcquireMicRequest(channelId))
        }

        return response.body()?.isSuccess ?: false
    }

    /**
     * A missing body or host throws NetworkErrorException.
     */
    suspend fun getPttInstance(channelId: Long): String {
        return responseHandler.handle {
            pttTalkApi.getInstance(GetPttInstanceRequest(channelId))
        }.body()?.host ?: throw NetworkErrorException()
    }

    suspend fun releaseMic(channelId: Long?, clientSessionId: Long?): Boolean {
        if (channelId == null) {
            return false
        }

        // The id is sent as a string; a null id returns false.
        val clientSessionId = clientSessionId?.toString() ?: return false

        val response = responseHandler.handle {
            pttTalkApi.releaseMic(ReleaseMicRequest(channelId, clientSessionId))
        }

        return response.body()?.isSuccess ?: false
    }

    companion object {
        private const val CONTENT_TYPE = "application/json; charset=UTF-8"
    }
}
