/*
 * Acts as a list-replace operator that marks one member, matched by userId, as disconnected and
 * returns every other member as it is.
 */
package ptt.bottomsheet

import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState
import java.util.function.UnaryOperator

class PttMemberDeselector(
    private val memberId: Long
) : UnaryOperator<PttMemberUiState> {
    override fun apply(member: PttMemberUiState): PttMemberUiState =
        if (memberId == member.userId) {
            member.copy(isConnected = false)
        } else {
            member
        }
}
