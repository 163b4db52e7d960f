package com.rennedex.works.ptt.feature.push.service

/**
 * 푸시 서비스 타입
 * @param bitFlag 서비스 비트 플래그 값(sb)
 */
enum class PushServiceType(val bitFlag: Int) {
    UNKNOWN(0),
    API(16),
    /**
     * 16 is bit 4 and 1 shl 11 is 2048, so no bit is shared; UNKNOWN sets none.
     */
    SERVICE_NOTIFICATION(1 shl 11);

    companion object
}
