/*
 * Declares the Retrofit endpoint that fetches the app policy as a suspending GET request.
 */
package com.rennedex.works.feature.ptt.policy.api

import com.rennedex.works.feature.ptt.policy.data.AppPolicyResponse
import retrofit2.Response
import retrofit2.http.GET

interface PolicyApi {

    /**
     * 정책정보 관련 API
     */
    @GET("getPolicy")
    suspend fun getAppPolicy(): Response<AppPolicyResponse>
}
