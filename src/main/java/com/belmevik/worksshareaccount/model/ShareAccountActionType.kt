/*
 * Action types keyed by lowercase codes.
 */
package com.belmevik.worksshareaccount.model

enum class ShareAccountActionType(val code: String) {
    ADD("add"),
    SELECT("select"),
    ;

    companion object {
        /**
         * Returns null for any code but "add" or "select", and matching is case-sensitive.
         */
        fun find(code: String): ShareAccountActionType? {
            return entries.firstOrNull { it.code == code }
        }
    }
}
