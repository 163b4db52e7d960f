package talkinfo

import com.rennedex.works.feature.ptt.initialize.PttTalkType
import com.rennedex.works.feature.ptt.initialize.PttTalkUserType

/**
 * Who is talking in the channel now, as the bottom sheet's subtitle shows it.
 */
data class PttTalkUserInfo(
    val talkUserName: String,
    val talkType: PttTalkType,
    val userType: PttTalkUserType,
)
