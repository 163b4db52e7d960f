/*
 * Holds common settings. The val fields fix the service, agents, phase and product. The var
 * fields, such as deviceId and joinInfo, may be set after creation and still count toward equals
 * and hashCode.
 */
package com.belmevik.workslogin.config

import app.login3.NaverLoginClientInfo

/**
 * 공통 설정 정보
 *
 */
data class Configuration(
    val serviceCode: String,
    val userAgent: String,
    val userAgentForWebView: String,
    val appType: String,
    var deviceId: String?,
    var mdmCode: String?,
    var naverLoginClientInfo: NaverLoginClientInfo? = null,
    var accountType: String,
    val phase: Phase,
    val product: Product,
    var joinInfo: JoinInfo? = null,
) {
    enum class Phase { ALPHA, STAGE, REAL, CB }
    enum class Product { NW, LW, GOV, NCS }
}
