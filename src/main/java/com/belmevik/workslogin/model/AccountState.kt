/*
 * Maps account state codes to enum constants; any unknown code falls back to NONE.
 */
package com.belmevik.workslogin.model

/**
 * 계정 상태
 */
enum class AccountState(val code: String) {
    NONE("none"),
    ACTIVE("active"),
    PASSIVE("passive"),
    LOGOUT("logout");

    companion object {
        /**
         * Linear search over values() with an exact, case-sensitive match on code.
         */
        fun find(code: String): AccountState {
            return AccountState
                    .values()
                    .find { it.code == code }
                    ?: NONE
        }
    }
}
