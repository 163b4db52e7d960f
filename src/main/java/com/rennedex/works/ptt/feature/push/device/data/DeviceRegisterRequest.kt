package com.rennedex.works.ptt.feature.push.device.data

import androidx.annotation.Keep

/**
 * 디바이스 정보를 서버로 전송하기 위한 요청
 *
 * @see [DeviceInfo]
 */
@Keep
data class DeviceRegisterRequest(
    val deviceInfo: List<DeviceInfo>,
    val os: String,
    val rtvdUaInfo: String,
    val accountId: Long?
)
