/*
 * Draws the row at the given index as an unselected member item and forwards its row click and
 * setting click to the callbacks supplied at construction.
 */
package app.chat.members

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.rennedex.works.feature.message.chat.ui.data.ChatUserUiState

class ChatUserInactiveItemRenderer(
    private val items: List<ChatUserUiState>,
    private val onClick: (ChatUserUiState) -> Unit,
    private val onLongClick: (ChatUserUiState) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, and the click lambdas read items[index] again when they
        // fire.
        MemberItem(
            member = items[index],
            isSelected = false,
            onMemberClick = { onClick(items[index]) },
            onMemberSettingClick = { onLongClick(items[index]) }
        )
    }
}
