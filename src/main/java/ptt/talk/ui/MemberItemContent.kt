/*
 * Draws the avatar for one LazyRow index, which must lie within members. The click callback is
 * remembered per onMemberClick and member, so recompositions reuse it until either changes. The
 * overlay shows only for connected members.
 */
package ptt.talk.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.commonui.clickable
import app.profile.ProfileCluster
import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState

internal fun MemberItemContent(
    members: List<PttMemberUiState>,
    onMemberClick: (Pair<Int, Long>) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val member = members[index]
    val onClick = remember(onMemberClick, member) { MemberClickAction(onMemberClick, member) }
    ProfileCluster(
        Modifier.clickable(onClick),
        36,
        showOverlay = member.isConnected,
        uuid = member.userId.toString(),
        photoPath = member.photoHash,
        thumbnail = true,
        name = member.displayName
    )
}
