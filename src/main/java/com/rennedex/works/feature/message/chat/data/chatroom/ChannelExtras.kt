/*
 * Holds mutable per-channel extras for push-to-talk, group calls and the file size limit, each
 * defaulting to zero, false, an empty string or null so a partly filled instance stays valid. The
 * companion object lists string key names alongside these properties.
 */
package com.rennedex.works.feature.message.chat.data.chatroom

/**
 * Every property is a var, so one instance can be updated in place, and data-class equality
 * compares all twelve.
 */
data class ChannelExtras(
    var pttRestrictedUse: Int = 0,
    var pttTtsAvailable: Boolean = false,
    var pttCreateTime: Long = 0,
    var pttPrevDuration: Long = 0,
    var pttEndTime: Long = 0,
    var pttInstance: String = "",
    var groupCallMemberCount: Int = 0,
    var groupCallStartUserNo: Long = 0,
    var groupCallVersion: String? = null,
    var groupCallStartMode: String? = null,
    var groupCallStartTime: Long = 0,
    var domainFileMaxSize: Long = 0
) {

    companion object {
        /**
         * Key spellings mix upper-case and camelCase, so each must be used exactly as written;
         * GROUP_CALL and GROUP_CALL_TOTAL_MEMBER_COUNT have no same-named property here.
         */
        const val PTT_RESTRICTED_USE: String = "PTT_RESTRICTED_USE"
        const val PTT_CREATE_TIME: String = "PTT_CREATE_TIME"
        const val PTT_TTS: String = "PTT_TTS"
        const val PTT_PREV_DURATION: String = "pttPrevDuration"
        const val PTT_END_TIME: String = "pttEndTime"
        const val PTT_INSTANCE: String = "pttInstance"
        const val GROUP_CALL: String = "mediaCall"
        const val GROUP_CALL_VERSION: String = "gcVersion"
        const val GROUP_CALL_MODE: String = "gcStartMode"
        const val GROUP_CALL_TOTAL_MEMBER_COUNT: String = "totalMemberCount"
        const val GROUP_CALL_MEMBER_COUNT: String = "gcMemberCount"
        const val GROUP_CALL_START_USER_NO: String = "gcStartUserNo"
        const val GROUP_CALL_START_TIME: String = "gcStartTime"
        const val DOMAIN_FILE_MAX_SIZE: String = "domainFileMaxSize"
    }
}
