package com.rennedex.works.feature.message.chat.data.message.system

/**
 * the information of system event user.
 *
 * @property userNo user no of user
 * @property userName user name of user
 */
data class UserInfo(val userNo: Long, val userName: String?)
