/*
 * Maps the "alert" and "display" codes to constants; find returns null for any other code,
 * including one that differs only in case.
 */
package com.belmevik.workslogin.model

enum class PhoneVerifyAlertType(val code: String) {
    ALERT(code = "alert"),
    DISPLAY(code = "display")
    ;

    companion object {
        fun find(code: String): PhoneVerifyAlertType? {
            return values().find { it.code == code }
        }
    }
}
