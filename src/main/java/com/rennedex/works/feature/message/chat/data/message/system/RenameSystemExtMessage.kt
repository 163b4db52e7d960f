/*
 * Turns a rename system message into display text naming the user who acted. It uses one template
 * for a new title and another when the title is null or empty.
 */
package com.rennedex.works.feature.message.chat.data.message.system

import android.content.Context
import com.rennedex.works.feature.message.chat.data.message.ChatSystemMessage

data class RenameSystemExtMessage(
    val userInfo: UserInfo?,
    val channelNo: Long,
    val title: String?
) : ChatSystemMessage() {

    override fun toSystemMessageString(context: Context): String {
        // Without user info, a placeholder name is shown instead
        val userName = if (userInfo != null) userInfo.userName ?: "" else context.getString(R.string.usr_no_name)

        if (!title.isNullOrEmpty()) {
            return context.getString(R.string.msgs_array_item_rename_afterpart, userName, title)
        }

        return context.getString(R.string.msgs_array_item_doreset_afterpart, userName)
    }
}
