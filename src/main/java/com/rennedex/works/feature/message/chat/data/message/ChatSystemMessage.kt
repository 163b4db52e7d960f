/*
 * Base for chat system messages, which subclasses turn into display text; the shared helpers
 * resolve SystemTypeUser names, preferring an i18n name whose language matches the default locale
 * and otherwise using the plain name.
 */
package com.rennedex.works.feature.message.chat.data.message

import android.content.Context
import java.util.Locale
import text.isSameLanguage

abstract class ChatSystemMessage {

    abstract fun toSystemMessageString(context: Context): String

    fun getSystemTypeUserName(systemTypeUser: SystemTypeUser?): String? {
        // A null user yields an empty string, which getHostName and getUserNameList treat like a
        // missing name.
        if (systemTypeUser == null) return ""

        val i18nNames = systemTypeUser.i18nNames
        return if (!i18nNames.isNullOrEmpty()) {
            val matched = i18nNames.firstOrNull {
                val currentLocale = Locale.getDefault().toString()
                it.language.isSameLanguage(currentLocale)
            }
            if (matched != null) matched.name else systemTypeUser.name
        } else {
            systemTypeUser.name
        }
    }

    fun getUserNameList(users: List<SystemTypeUser>?): String {
        if (users.isNullOrEmpty()) return ""
        // Users without a name are left out
        return users.mapNotNull { user -> getSystemTypeUserName(user)?.takeIf { it.isNotEmpty() } }.joinToString(", ")
    }

    fun getHostName(context: Context, inviter: SystemTypeUser?): String {
        val userName = getSystemTypeUserName(inviter)
        // A null or empty name, including the empty string for a null inviter, falls back to the
        // generic system user label.
        if (userName.isNullOrEmpty()) {
            return context.getString(R.string.common_system_user_name)
        }
        return userName
    }

}
