package com.rennedex.works.feature.ptt.policy.api

import com.rennedex.works.feature.ptt.policy.data.AppPolicyResponse
import http.BaseQuery
import retrofit2.Response

/**
 * Returns the whole Response, so the status and a missing body stay visible to callers.
 */
interface PolicyApi {

    /**
     * 정책정보 관련 API
     */
    @BaseQuery("getPolicy")
    suspend fun getAppPolicy(): Response<AppPolicyResponse>
}
