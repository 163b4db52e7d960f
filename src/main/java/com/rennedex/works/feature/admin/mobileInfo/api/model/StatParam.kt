package com.rennedex.works.feature.admin.mobileInfo.api.model

/**
 * 로거 정보를 위한 param
 * @property appType String "mobile_rgr" 고정
 * @property appVersion String "1.0.2.0" 고정
 * @property machineId String 디바이스 정보:머신 아이디
 * @property modelName String 디바이스 정보:기기 이름
 * @property os String "Android" 고정
 * @property osVersion String 디바이스 정보:OS 버전
 */
data class StatParam private constructor(
    val appType: String,
    val appVersion: String,
    val machineId: String,
    val modelName: String,
    val os: String,
    val osVersion: String,
) {
    /**
     * Same shape as AccessLogParam, but the fixed appType is "mobile_rgr" instead of "roger_app".
     */
    constructor(
        machineId: String,
        modelName: String,
        osVersion: String,
    ) : this("mobile_rgr", "1.0.2.0", machineId, modelName, "Android", osVersion)
}
