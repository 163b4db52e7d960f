/*
 * Shows the connected members as a horizontal, scrollable row of avatars and reports a tapped
 * member's domain id and user id to the caller. The key, content type and item content helpers
 * each read the same member list by index, so they stay in step with the item count.
 */
package ptt.talk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState

@Composable
fun ConnectedMemberList(
    modifier: Modifier = Modifier,
    connected: Boolean,
    connectedMember: List<PttMemberUiState>,
    onMemberClick: (Pair<Int, Long>) -> Unit
) {
    // When not connected, nothing is emitted, so the 52 dp row takes no space.
    if (!connected) return
    // spacedBy with CenterHorizontally keeps 12 dp gaps and centers the avatars when they all fit
    // in the width.
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.95f)),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(
            count = connectedMember.size,
            key = MemberItemKeySelector(connectedMember, MemberIdSelector),
            contentType = MemberItemTypeSelector(connectedMember, NullKeySelector),
            itemContent = MemberItemContent(connectedMember, onMemberClick)
        )
    }
}
