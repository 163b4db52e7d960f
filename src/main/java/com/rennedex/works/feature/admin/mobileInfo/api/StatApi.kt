/*
 * Retrofit interface that posts usage statistics parameters to the statistics history endpoint and
 * returns the parsed StatResponse.
 */
package com.rennedex.works.feature.admin.mobileInfo.api

import com.rennedex.works.feature.admin.mobileInfo.api.model.StatParam
import com.rennedex.works.feature.admin.mobileInfo.api.response.StatResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface StatApi {

    @POST("v2/statistics/app/history")
    suspend fun postStatHistory(
        @Body request: StatParam,
    ): Response<StatResponse>
}
