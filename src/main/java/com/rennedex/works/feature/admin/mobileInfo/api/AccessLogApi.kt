/*
 * Retrofit interface that posts an app access log for one user, given by the numeric userIdNo in
 * the path, with AccessLogParam as the request body.
 */
package com.rennedex.works.feature.admin.mobileInfo.api

import com.rennedex.works.feature.admin.mobileInfo.api.model.AccessLogParam
import com.rennedex.works.feature.admin.mobileInfo.api.response.AuthEmptyResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AccessLogApi {
    @POST("v2/users/{userIdNo}/access-log/app")
    suspend fun postAccessLog(
        @Path("userIdNo") userIdNo: Long,
        @Body request: AccessLogParam,
    ): Response<AuthEmptyResponse>
}
