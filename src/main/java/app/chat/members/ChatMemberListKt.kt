/*
 * Renders a chat room's member list as one lazy column: a count header and the connected members,
 * a divider, then, only when there are any, a guest header and the disconnected members. Each row
 * comes from MemberItem, which shows a profile image and a one-line name from MemberNameLabel.
 * MemberItem forwards taps and long presses to the callbacks passed into MemberSections. A tap
 * reports the member's domain id and numeric user id, and a long press reports the raw user id
 * string.
 */
package app.chat.members

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.combinedClickable
import app.profile.ProfileCluster
import app.theme.TextStyles
import com.rennedex.works.feature.message.R
import com.rennedex.works.feature.message.chat.ui.data.ChatUserUiState

@Composable
fun MemberSections(
    modifier: Modifier = Modifier,
    connectedMember: List<ChatUserUiState>,
    disconnectedMember: List<ChatUserUiState>,
    onMemberClick: (Pair<Int, Long>) -> Unit,
    onMemberSettingClick: (String) -> Unit,
) {
    // Both lists are keyed by userId inside the same lazy column. A user id must therefore appear
    // only once across the connected and disconnected lists, because Compose rejects duplicate
    // keys.
    LazyColumn(
        modifier = modifier.padding(horizontal = 16.dp),
    ) {
        // The connected header is emitted even when the connected list is empty. The header
        // builder's result is called with this item scope as its argument.
        item {
            MemberCountHeaderItem(
                list = connectedMember,
            )(this)
        }
        // isSelected is fixed to false here, so no profile overlay is shown in this list.
        items(
            items = connectedMember,
            key = { it.userId },
        ) { item ->
            MemberItem(
                member = item,
                isSelected = false,
                onMemberClick = onMemberClick,
                onMemberSettingClick = onMemberSettingClick,
            )
        }
        // The divider is always shown, even when there are no guests.
        item {
            Divider(
                color = MaterialTheme.colorScheme.outlineVariant,
            )
        }

        if (disconnectedMember.isNotEmpty()) {
            item {
                GuestCountHeaderItem(
                    list = disconnectedMember,
                )(this)
            }
        }
        items(
            items = disconnectedMember,
            key = { it.userId },
        ) { item ->
            MemberItem(
                member = item,
                isSelected = false,
                onMemberClick = onMemberClick,
                onMemberSettingClick = onMemberSettingClick,
            )
        }
    }
}

@Composable
fun MemberItem(
    modifier: Modifier = Modifier,
    member: ChatUserUiState,
    isSelected: Boolean,
    onMemberClick: (Pair<Int, Long>) -> Unit,
    onMemberSettingClick: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .combinedClickable(
                // A long press opens the member's settings (the kick sheet) with the member's id.
                onLongClick = { onMemberSettingClick(member.userId) },
            ) {
                // userId is parsed with toLong, so a non-numeric id throws NumberFormatException
                // on tap. For example, domainId 7 and userId "42" send Pair(7, 42L).
                onMemberClick(Pair(member.domainId, member.userId.toLong()))
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The caller's modifier is applied to the profile image, not to the row
        ProfileCluster(
            size = 48,
            showOverlay = isSelected,
            uuid = member.userId,
            photoPath = member.photoHash,
            thumbnail = true,
            name = member.name,
            modifier = modifier,
        )
        Spacer(
            modifier = Modifier.width(12.dp),
        )
        // A null name becomes an empty label. weight(1f) gives the label the width left after the
        // 48 image and the two fixed spacers, which lets a long name ellipsize on its single line.
        MemberNameLabel(
            name = member.name ?: "",
            modifier = Modifier.weight(1f),
        )
        Spacer(
            modifier = Modifier.width(16.dp),
        )
    }
}

@Composable
fun MemberNameLabel(
    modifier: Modifier = Modifier,
    name: String,
    isOwner: Boolean = false,
) {
    Column(
        modifier = modifier,
    ) {
        Text(
            text = name,
            style = TextStyles.getTitle16Bold(),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The 4 dp gap is added even when the owner line below is absent. MemberItem never passes
        // isOwner, so the owner line stays hidden in this list.
        Spacer(
            modifier = Modifier.height(4.dp),
        )
        if (isOwner) {
            Text(
                text = stringResource(R.string.chat_room_member_owner_label),
                style = TextStyles.getBody12Regular(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
