/*
 * Lists the kinds of successful login; find needs an exact, case-sensitive code and returns null
 * when nothing matches.
 */
package com.belmevik.workslogin.model

enum class LoginSuccessType(val code: String) {
    JOIN_A("JOIN_A"),
    JOIN_B("JOIN_B"),
    JOIN_EXTERNAL("JOIN_EXTERNAL"),
    AUTO_APPROVAL("AUTO_APPROVAL"),
    JOIN_SAAS("JOIN_SAAS")
    ;

    companion object {
        fun find(code: String): LoginSuccessType? {
            return entries.find { it.code == code }
        }
    }
}
