package com.belmevik.workslogin.config

/**
 * English : Shared server-related constant values<br/>
 * Korean : 서버와 연관된 공통 상수 값들
 */
internal object ServerConstants {
    /**
     * These are compile-time constants, so callers get the values inlined and must be rebuilt
     * after a change.
     */
    const val NCS_BASE_DOMAIN = "corp.example"
    const val WORKS_BASE_DOMAIN = "worksmobile.com"
    const val GOV_BASE_DOMAIN = "gov-naverworks.com"
}
