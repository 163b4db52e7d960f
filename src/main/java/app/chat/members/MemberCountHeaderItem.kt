/*
 * Renders a header line with the number of entries in the given list, using the member-count
 * string resource, the theme's on-surface color and the bold title style.
 */
package app.chat.members

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.rennedex.works.feature.message.chat.ui.data.ChatUserUiState
import androidx.compose.ui.res.stringResource
import app.theme.TextStyles

class MemberCountHeaderItem(
    private val list: List<ChatUserUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The list size is passed as the format argument, so an empty list shows 0.
        Text(
            text = stringResource(R.string.chat_members, list.size),
            color = MaterialTheme.colorScheme.onSurface,
            style = TextStyles.getTitle12Bold()
        )
    }
}
