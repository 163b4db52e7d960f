package member

import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState

/**
 * A member of a channel as the PTT screens show it: built from the chat engine's users
 * (app.adapter.MemberListFlow) and looked up by userNo when a member talks.
 */
data class Member(
    val position: String,
    val domainId: Int,
    val userNo: Long,
    val photoHash: String,
    val name: String,
) {
    /** The member's row on the talk screens, connected to the channel's room or not. */
    fun toUiState(isConnected: Boolean) = PttMemberUiState(domainId, userNo, position, photoHash, name, isConnected)
}
