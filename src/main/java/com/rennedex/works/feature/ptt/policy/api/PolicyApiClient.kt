/*
 * Wraps the policy endpoint in cold flows that each make one call when collected and emit the
 * body, which is null when Retrofit returns none.
 */
package com.rennedex.works.feature.ptt.policy.api

import com.rennedex.works.feature.ptt.policy.data.AppPolicyResponse
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PolicyApiClient(
    private val policyApi: PolicyApi,
    private val responseHandler: ApiResponseSupporter.Handler
) {

    /**
     * Policy - 에러처리 없이 처리하고 싶은 경우
     */
    fun getAppPolicyNoErrorHandling(): Flow<AppPolicyResponse?> = flow {
        // Exceptions from this call reach the collector directly.
        val response = policyApi.getAppPolicy()
        emit(response.body())
    }

    fun getAppPolicy(): Flow<AppPolicyResponse?> = flow {
        // The call runs inside responseHandler.handle, and the Response it returns is what gets
        // read.
        val response = responseHandler.handle {
            policyApi.getAppPolicy()
        }
        emit(response.body())
    }
}
