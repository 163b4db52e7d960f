/*
 * Names the result codes of a mic acquire call.
 */
package com.rennedex.works.feature.ptt.api.result

enum class AcquireMicResult(val code: Int) {
    SUCCESS(200),
    MIC_LOCK_ERROR(521),
    UNKNOWN_ERROR(0),
    NETWORK_ERROR(-1),
    ;

    companion object {
        /** An unknown code is UNKNOWN_ERROR. */
        fun getByCode(code: Int): AcquireMicResult = entries.firstOrNull { it.code == code } ?: UNKNOWN_ERROR
    }
}
