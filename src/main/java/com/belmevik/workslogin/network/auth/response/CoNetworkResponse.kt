package com.belmevik.workslogin.network.auth.response

import com.rennedex.works.ptt.core.network.data.FailType

/**
 * An auth API response that tells its own outcome: success, an authentication failure, or a
 * failure of some level.
 */
interface CoNetworkResponse {
    fun isSuccess(): Boolean

    val isFailed: Boolean

    val isAuthenticationFail: Boolean

    val failedLevel: FailType
}
