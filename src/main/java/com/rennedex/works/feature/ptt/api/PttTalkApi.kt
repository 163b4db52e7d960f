/*
 * Declares the suspending POST endpoints used by PttApiClient, each taking its request object as
 * the body. Results stay wrapped in Response so callers can read both status and body.
 */
package com.rennedex.works.feature.ptt.api

import com.rennedex.works.feature.ptt.api.data.AcquireMicRequest
import com.rennedex.works.feature.ptt.api.data.GetPttInstanceRequest
import com.rennedex.works.feature.ptt.api.data.GetPttInstanceResponse
import com.rennedex.works.feature.ptt.api.data.ReleaseMicRequest
import com.rennedex.works.feature.ptt.api.data.TalkMicResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PttTalkApi {

    /**
     * acquireMic and releaseMic both answer with TalkMicResponse, whose isSuccess the client
     * checks.
     */
    @POST("acquireMic")
    suspend fun acquireMic(@Body request: AcquireMicRequest): Response<TalkMicResponse>

    @POST("releaseMic")
    suspend fun releaseMic(@Body request: ReleaseMicRequest): Response<TalkMicResponse>

    @POST("getInstance")
    suspend fun getInstance(@Body request: GetPttInstanceRequest): Response<GetPttInstanceResponse>
}
