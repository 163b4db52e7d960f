/*
 * Turns a quit system message into its display text by putting the names of departed users into
 * one exit template. Only awayUserList is read here; the other fields, including kicker and the
 * counts, are carried as data and not used.
 */
package com.rennedex.works.feature.message.chat.data.message.system

import android.content.Context
import com.google.gson.JsonObject
import com.rennedex.works.feature.message.chat.data.message.ChatSystemMessage
import com.rennedex.works.feature.message.chat.data.message.SystemTypeUser

data class QuitSystemExtMessage(
    val awayUserCount: Int,
    val awayUserList: List<SystemTypeUser>?,
    val awayBotInfo: JsonObject?,
    val title: String,
    val extraUserCount: Int,
    val flags: ArrayList<String>?,
    val memberLimit: Int,
    val kicker: SystemTypeUser?
) : ChatSystemMessage() {

    override fun toSystemMessageString(context: Context): String {
        // Without any away user names, a placeholder name is shown instead
        val userAwayNames = getUserNameList(awayUserList)
        // Both branches use the same exit template and differ only in the name argument.
        return when(userAwayNames.isNotEmpty()) {
            true -> context.getString(R.string.msgs_array_item_exit_afterpart, userAwayNames)
            else -> context.getString(R.string.msgs_array_item_exit_afterpart, context.getString(R.string.usr_no_name))
        }
    }
}
