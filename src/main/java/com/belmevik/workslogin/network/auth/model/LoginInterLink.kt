/*
 * Bundles the parameters an inter-link call needs, storing the string forms of the SNS code and
 * usage plus the token.
 */
package com.belmevik.workslogin.network.auth.model

import app.locale2.LoginLanguages

/**
 * inter-link 시 필요한 파라미터 구조화된 데이터
 */
internal data class LoginInterLink(val snsCode: String, val snsToken: String, val usage: String, val language: String) {
    companion object {
        @JvmStatic
        fun valueOf(snsCode: SnsCode, usage: Usage, snsToken: String): LoginInterLink {
            return LoginInterLink(
                snsCode.code,
                snsToken,
                usage.value,
                LoginLanguages.resolveLoginLanguage()
            )
        }
    }
}
