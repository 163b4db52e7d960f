/*
 * Lists the login methods with their wire codes. find returns NONE for an unknown code or a code
 * in the wrong case, so it never returns null.
 */
package com.belmevik.workslogin.model

enum class LoginType(val code: String) {
    NONE("none"),
    USER_ID("userid"),
    SSO("sso"),
    PHONE("phone"),
    NAVER("naver"),
    LINE("line"),
    FIDO("fido"),
    APP_TO_APP("appToApp")
    ;

    companion object {
        fun find(code: String): LoginType {
            return entries.find { it.code == code } ?: NONE
        }
    }
}
