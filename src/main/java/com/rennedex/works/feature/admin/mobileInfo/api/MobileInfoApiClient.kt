/*
 * Wraps StatApi and AccessLogApi calls in the shared response handler and returns their bodies,
 * substituting a default-constructed response when a body is null. Both APIs come from providers,
 * so each call gets its instance through get() at call time rather than at construction.
 */
package com.rennedex.works.feature.admin.mobileInfo.api

import com.rennedex.works.feature.admin.mobileInfo.api.model.AccessLogParam
import com.rennedex.works.feature.admin.mobileInfo.api.model.StatParam
import com.rennedex.works.feature.admin.mobileInfo.api.response.AuthEmptyResponse
import com.rennedex.works.feature.admin.mobileInfo.api.response.StatResponse
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import dagger.internal.Provider

class MobileInfoApiClient(
    private val statApiProvider: Provider<StatApi>,
    private val accessLogApiProvider: Provider<AccessLogApi>,
    private val responseHandler: ApiResponseSupporter.Handler,
) {

    // 모바일 사용 통계 조회
    suspend fun selectStats(
        statParam: StatParam
    ): StatResponse {
        // A null body yields an empty StatResponse, so callers never receive null.
        return responseHandler.handle {
            statApiProvider.get().postStatHistory(statParam)
        }.body() ?: StatResponse()
    }

    // 모바일 정보 업로드
    suspend fun selectAccessLog(
        userIdNo: Long,
        accessLogParam: AccessLogParam
    ): AuthEmptyResponse {
        return responseHandler.handle {
            accessLogApiProvider.get().postAccessLog(userIdNo, accessLogParam)
        }.body() ?: AuthEmptyResponse()
    }
}
