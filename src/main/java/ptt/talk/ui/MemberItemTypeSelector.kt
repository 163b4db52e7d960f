/*
 * Gives each LazyRow index the content type that the selector derives from that member. With
 * NullKeySelector, every row's type is null.
 */
package ptt.talk.ui

import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState

internal class MemberItemTypeSelector(
    private val members: List<PttMemberUiState>,
    private val selector: (Any?) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = selector(members[index])
}
