package com.rennedex.works.ptt.feature.push.device.data

/**
 * 단말 정보.
 *
 * @property deviceToken device token값
 * @property appType app종류
 */
data class DeviceInfo(
    val operation: Int,
    val deviceToken: String,
    val deviceType: String,
    val notiType: Int,
    val appType: Int = 5
)
