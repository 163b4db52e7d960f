/*
 * Builds a tap callback that sends the member's (domainId, userId) pair to onMemberClick.
 */
package ptt.talk.ui

import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState

internal fun MemberClickAction(
    onMemberClick: (Pair<Int, Long>) -> Unit,
    member: PttMemberUiState
): () -> Unit = {
    onMemberClick(Pair(member.domainId, member.userId))
}
