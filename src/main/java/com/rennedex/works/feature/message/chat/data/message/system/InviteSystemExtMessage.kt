/*
 * Builds the display text of a chat system message about invited users. toSystemMessageString
 * collects active then inactive invitees and joins their names through the inherited
 * getUserNameList. It fills one of two invite templates with the inviter's host name, then adds an
 * exclusion notice after a blank line when excluded users exist. Several constructor fields are
 * only carried as data and not read here, and showPttNoticeText answers a separate flag check.
 */
package com.rennedex.works.feature.message.chat.data.message.system

import android.content.Context
import com.google.gson.JsonObject
import com.rennedex.works.feature.message.chat.data.message.ChatSystemMessage
import com.rennedex.works.feature.message.chat.data.message.SystemTypeUser

data class InviteSystemExtMessage(
    val inviter: SystemTypeUser?,
    val activeUserCount: Int,
    val activeUserList: List<SystemTypeUser>?,
    val inactiveUserCount: Int,
    val inactiveUserList: List<SystemTypeUser>?,
    val excludeUserList: List<SystemTypeUser>?,
    val excludeUserCount: Int,
    val excludeExtraUserCount: Int,
    val waitBuddyList: List<SystemTypeUser>?,
    val botInfo: JsonObject?,
    val flags: List<String>?,
    val title: String?,
    val requestService: String?,
    val extraUserCount: Int,
    val historyMode: Int,
    val existLineUserInActiveUser: Int,
    val memberLimit: Int
) : ChatSystemMessage() {

    companion object {
        /**
         * Matched exactly, including case, against the entries of flags by showPttNoticeText.
         */
        private const val PTT_FLAG = "ptt"
    }

    private fun getAllInvitee(): ArrayList<SystemTypeUser> {
        return arrayListOf<SystemTypeUser>().apply {
            // 사용자
            addAll(getUserInviteeList())
        }
    }

    private fun getExcludeUserMessage(context: Context): String? {
        // The safe call gives null for a null list, and null != false is true, so both a null and
        // an empty excludeUserList produce no notice.
        if (excludeUserList?.isEmpty() != false) return null

        // At 10 or fewer excluded users the plain template is used; at 11 or more the template
        // also takes excludeExtraUserCount as text, so 12 excluded users with an extra count of 2
        // fill in "2".
        return when (excludeUserCount <= 10) {
            true -> {
                context.getString(
                    R.string.msgs_array_item_creatus_afterpart,
                    getUserNameList(excludeUserList),
                    context.getString(R.string.usr_mentor)
                )
            }
            else -> {
                context.getString(
                    R.string.msgs_array_item_createdbin_afterpart,
                    getUserNameList(excludeUserList),
                    excludeExtraUserCount.toString(),
                    context.getString(R.string.usr_mentor)
                )
            }
        }
    }

    private fun getInviteMessage(
        context: Context,
        hostName: String,
        inviteeNames: String,
        extraCount: Int
    ): String {
        // The template is chosen from the extraUserCount field: zero or below gives the
        // two-argument form, and a positive value adds extraCount as a third argument.
        return when(extraUserCount <= 0) {
            true -> context.getString(R.string.msgs_array_item_invites_afterpart, hostName, inviteeNames)
            else -> context.getString(R.string.msgs_array_item_invitedbin_afterpart, hostName, inviteeNames, extraCount.toString())
        }
    }

    /**
     * Active users come first, then inactive ones; a null or empty list adds nothing, so if both
     * are missing the result is an empty list.
     */
    private fun getUserInviteeList(): ArrayList<SystemTypeUser> {
        val list = ArrayList<SystemTypeUser>()
        val activeUserList = this.activeUserList
        val inactiveUserList = this.inactiveUserList

        // Active User
        if (!activeUserList.isNullOrEmpty()) {
            list.addAll(activeUserList)
        }

        // Inactive User
        if (!inactiveUserList.isNullOrEmpty()) {
            list.addAll(inactiveUserList)
        }

        return list
    }

    fun showPttNoticeText(): Boolean {
        // A null flags list gives false rather than throwing.
        return flags?.contains(PTT_FLAG) ?: false
    }

    override fun toSystemMessageString(context: Context): String {
        val stringBuilder = StringBuilder()
        val userInviteeNames = getUserNameList(getAllInvitee())
        val inviteMessage = getInviteMessage(context, getHostName(context, inviter), userInviteeNames, extraUserCount)
        val excludeUserMessage = getExcludeUserMessage(context)

        stringBuilder.append(inviteMessage)
        // Only a non-empty notice is appended, so a message without exclusions ends without
        // trailing blank lines.
        if (excludeUserMessage != null && excludeUserMessage.isNotEmpty()) {
            stringBuilder.append("\n\n").append(excludeUserMessage)
        }

        return stringBuilder.toString()
    }
}
