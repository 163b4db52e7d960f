/*
 * Gives each LazyRow index the key that the selector derives from that member. LazyRow throws on
 * duplicate keys.
 */
package ptt.talk.ui

import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState

internal class MemberItemKeySelector(
    private val members: List<PttMemberUiState>,
    private val selector: (PttMemberUiState) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = selector(members[index])
}
