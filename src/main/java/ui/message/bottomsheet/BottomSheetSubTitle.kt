/*
 * Draws the header of a bottom sheet: a one-line channel title, then a subtitle whose variant is
 * picked by MainBottomSheetTopSubTitleType. BottomSheetSubTitle passes each variant's fields to a
 * small helper composable. Each helper builds its text from string resources and draws it in the
 * theme's tertiary color or in colorToken10. A variant the when does not match leaves only the
 * title and the spacer.
 */
package ui.message.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import com.rennedex.works.feature.ptt.initialize.PttTalkType
import com.rennedex.works.ptt.R
import com.rennedex.works.ptt.base.main.bottomsheet.data.MainBottomSheetTopSubTitleType
import app.commonui.clickable as customClickable
import app.theme.colorToken10
import app.theme.TextStyles

@Composable
fun BottomSheetSubTitle(
    modifier: Modifier = Modifier,
    messageChannelUiState: MessageChannelUiState?,
    subTitleType: MainBottomSheetTopSubTitleType
) {
    Column(
        modifier = modifier
    ) {
        // A null ui state shows an empty title. Long titles are cut to one line and end with an
        // ellipsis.
        Text(
            text = messageChannelUiState?.title ?: "",
            color = MaterialTheme.colorScheme.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyles.getTitle16Bold(),
        )
        // A 1dp gap separates the title from whatever subtitle follows.
        Spacer(modifier = Modifier.height(1.dp))
        // The "is" branches read fields from their variant. Any variant not listed falls to the
        // empty else branch and adds nothing below the spacer.
        when (subTitleType) {
            is MainBottomSheetTopSubTitleType.PttTalkUserInfoText -> {
                TalkUserInfoText(
                    talkUserName = subTitleType.talkUserName,
                    talkType = subTitleType.talkType
                )
            }

            is MainBottomSheetTopSubTitleType.PttPrevTalkUserInfoText -> {
                PrevTalkUserInfoText(userName = subTitleType.prevTalkUserName)
            }

            is MainBottomSheetTopSubTitleType.PttMemberConnectedCountText -> {
                MemberCountRow(
                    count = subTitleType.memberCount,
                    isVisible = subTitleType.isVisibleMemberRow,
                    onToggleMemberRow = subTitleType.onToggleMemberRow
                )
            }

            // This branch is matched by equality rather than a type check, so the variant is
            // compared as a single object with no fields.
            MainBottomSheetTopSubTitleType.PttConnectingInfoText -> {
                ConnectingInfoText()
            }

            else -> {}
        }
    }
}

@Composable
fun MemberCountRow(
    modifier: Modifier = Modifier,
    count: Int?,
    isVisible: Boolean?,
    onToggleMemberRow: () -> Unit
) {

    // The icon follows the visibility flag: true shows the open icon, false shows the close icon,
    // and null shows no icon at all.
    val icon = when (isVisible) {
        true -> {
            painterResource(id = R.drawable.ic_area_open_16_18)
        }

        false -> {
            painterResource(id = R.drawable.ic_area_close_16_18)
        }

        null -> {
            null
        }
    }
    // The whole row, including the text, is clickable even when no icon is shown. The click only
    // calls the callback; the caller must pass back a new isVisible for the icon to change.
    Row(
        modifier = modifier.customClickable { onToggleMemberRow() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null count is formatted as 0, so count=null renders the same string as count=0.
        Text(
            text = stringResource(R.string.ptt_screen_message_bottom_sheet_sub_title_menu_contents, count ?: 0),
            color = MaterialTheme.colorScheme.tertiary,
            style = TextStyles.getBody12Regular(),
        )
        // The 4dp spacer is added even when icon is null, leaving a trailing gap.
        Spacer(modifier = Modifier.width(4.dp))
        icon?.let {
            Image(
                painter = it, contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.tertiary)
            )
        }
    }
}

@Composable
fun ConnectingInfoText(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.navigation_toolbar_subtitle_connecting),
            color = MaterialTheme.colorScheme.tertiary,
            style = TextStyles.getBody12Regular(),
        )
    }

}

@Composable
fun PrevTalkUserInfoText(
    modifier: Modifier = Modifier,
    userName: String?
) {
    // A null name falls back to the "user not found" string. Otherwise the name is formatted into
    // the previous-user string.
    val text = if (userName == null) {
        stringResource(R.string.navigation_toolbar_subtitle_user_not_found)
    } else {
        stringResource(R.string.navigation_toolbar_subtitle_prev_user, userName)
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.tertiary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyles.getBody12Regular(),
        )
    }

}

@Composable
fun TalkUserInfoText(
    modifier: Modifier = Modifier,
    talkUserName: String,
    talkType: PttTalkType
) {
    // UNKNOWN returns before the Row is emitted, so that talk type draws neither the icon nor any
    // text.
    val talkText = when (talkType) {
        PttTalkType.SPEAK -> {
            stringResource(R.string.navigation_toolbar_subtitle_user, talkUserName)
        }

        PttTalkType.TTS -> {
            stringResource(R.string.navigation_toolbar_subtitle_announcement_user, talkUserName)
        }

        PttTalkType.UNKNOWN -> {
            return
        }
    }

    Row(
        modifier = modifier
    ) {
        // The mic icon is sized to 12dp, vertically centered, and tinted colorToken10 so it
        // matches the text beside it.
        val icon = painterResource(id = R.drawable.ic_area_mic_on_16_18)
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(12.dp)
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(colorToken10)
        )
        // A 2dp gap separates the icon from the talker text, which is cut to one line with an
        // ellipsis.
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = talkText,
            color = colorToken10,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyles.getBody12Regular(),
        )
    }

}
