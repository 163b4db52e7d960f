/*
 * Holds a user's id, default name and optional per-language names as nested language-name pairs.
 */
package com.rennedex.works.feature.message.chat.data.message

import java.util.ArrayList

data class SystemTypeUser(
    var id: Long = 0,
    var name: String? = "",
    var i18nNames: ArrayList<I18nName>? = null
) {
    data class I18nName(
        val language: String?,
        val name: String?
    )
}
