package com.rennedex.works.feature.admin.remoteconfig

/**
 * 푸시 데이터에 포함된 Extra들의 키값을 관리합니다.
 */
enum class RemoteExtraKey(val key: String) {
    /**
     * Its empty key is skipped by the dispatcher, so NONE never appears in extras.
     */
    NONE(""),
    ALERT("alert"),
    LOGOUT_ALERT("alertType"),
    OPTION_NAME("optionName"),
    OPTION_VALUE("optionValue")
}
