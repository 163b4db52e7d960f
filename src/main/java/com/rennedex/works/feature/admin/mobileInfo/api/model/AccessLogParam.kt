package com.rennedex.works.feature.admin.mobileInfo.api.model

/**
 * 접근로그 파라미터 정보
 * @property appType String "roger_app" 고정
 * @property appVersion String "1.0.2.0" 고정
 * @property machineId String 디바이스 정보:머신 아이디
 * @property modelName String 디바이스 정보:기기 이름
 * @property os String "Android" 고정
 * @property osVersion String 디바이스 정보:OS 버전
 */
data class AccessLogParam private constructor(
    val appType: String,
    val appVersion: String,
    val machineId: String,
    val modelName: String,
    val os: String,
    val osVersion: String,
) {
    /**
     * The only public constructor: appType, appVersion and os are fixed here, so callers supply
     * only the device fields.
     */
    constructor(
        machineId: String,
        modelName: String,
        osVersion: String,
    ) : this("roger_app", "1.0.2.0", machineId, modelName, "Android", osVersion)
}
