/*
 * Closed set of mic acquire and release outcomes, so a `when` over them can cover every case
 * without an else branch.
 */
package com.rennedex.works.feature.ptt.event

import com.rennedex.works.feature.ptt.R

sealed class PttEngineMicEvent {

    data object MicAcquireSuccess : PttEngineMicEvent()

    /**
     * Failure defaults to TEMPORARY_ERROR, and each reason carries the string resource to show.
     */
    data class MicAcquireFail(val reason: Reason = Reason.TEMPORARY_ERROR) : PttEngineMicEvent() {
        enum class Reason(val stringRes: Int) {
            NETWORK_ERROR(R.string.common_noti_error_network),
            TEMPORARY_ERROR(R.string.common_noti_error_temp),
            LOCK_MIC_ERROR(R.string.common_noti_hold_mic),
        }
    }

    data object MicReleaseSuccess : PttEngineMicEvent()

    data class MicReleaseFail(val reason: String? = null) : PttEngineMicEvent()
}
