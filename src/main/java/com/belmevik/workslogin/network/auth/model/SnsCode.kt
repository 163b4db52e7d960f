/*
 * Maps SNS identifier strings to enum values.
 */
package com.belmevik.workslogin.network.auth.model

/**
 * SNS 식별자
 */
internal enum class SnsCode(val code: String) {
    NONE("none"), NAVER("naver");

    companion object {

        fun find(code: String): SnsCode {
            // Matching is exact and case-sensitive; unknown codes fall back to NONE instead of
            // throwing.
            return SnsCode.values().find { it.code == code } ?: NONE
        }
    }
}
