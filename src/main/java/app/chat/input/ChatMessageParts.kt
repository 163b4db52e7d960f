package app.chat.input

import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.commonui.LoadingView
import app.profile.ProfileView
import app.theme.TextStyles
import app.voice.VoicePlayerState
import com.rennedex.works.feature.message.chat.data.member.ChatUser
import com.rennedex.works.feature.message.chat.data.message.SendStatus
import com.rennedex.works.feature.message.chat.data.message.SttTypeExtMessage
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import com.rennedex.works.feature.message.chat.ui.data.MessageBottomSheetEvent
import com.rennedex.works.feature.message.chat.ui.data.MessageLongTapArrowType
import com.rennedex.works.feature.message.chat.ui.data.MessageLongTapMenuInfo
import com.rennedex.works.feature.message.chat.ui.data.MessageLongTapMenuUiInfo
import com.rennedex.works.feature.message.chat.ui.data.MessageMenuType
import com.rennedex.works.feature.message.chat.ui.data.MessageType
import java.util.EnumSet

/**
 * One row of the chat room: a system message, a voice message (a tap plays or pauses it) or a text
 * message; a long tap on a bubble opens its long-tap menu over or under it.
 */
@Composable
fun ChatMessageItem(
    message: ChatMessageUiState,
    initialMessageNo: Long?,
    messageLongTapMenuInfo: MessageLongTapMenuInfo,
    voicePlayerState: VoicePlayerState,
    onClickProfile: (Pair<Int, Long>) -> Unit,
    publishBottomSheetEvent: (MessageBottomSheetEvent) -> Unit,
    togglePlaySttMessage: (Long, SttTypeExtMessage) -> Unit,
) {
    if (message.type in EnumSet.range(MessageType.SYSTEM_JOIN, MessageType.SYSTEM_RENAME) || message.type == MessageType.UPDATE) {
        RenderSystemMessage(message)
        return
    }
    val density = LocalDensity.current
    val menuHeight = with(density) { MENU_HEIGHT.roundToPx() }
    val bubble = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val bubbleModifier = Modifier
        .onGloballyPositioned { bubble.value = it }
        .combinedClickable(
            onLongClick = { messageLongTapMenuInfo.onLongClickMessageBubble(message.messageNo) },
        ) {
            message.sttExtMessage?.takeIf { message.type == MessageType.STT }?.let { togglePlaySttMessage(message.messageNo, it) }
        }
    Box {
        if (message.type == MessageType.STT) {
            VoiceMessageBubble(bubbleModifier, message, onClickProfile, voicePlayerState)
        } else {
            ChatMessageItem(
                modifier = bubbleModifier,
                chatMessage = message,
                onClickProfile = onClickProfile,
                publishBottomSheetEvent = publishBottomSheetEvent,
            )
        }
        val coordinates = bubble.value?.takeIf { it.isAttached && messageLongTapMenuInfo.longClickedMessageNo == message.messageNo }
        if (coordinates != null) {
            // Over the bubble while the list has room above it, else under it.
            val above = coordinates.positionInRoot().y - messageLongTapMenuInfo.parentOffset.y >= menuHeight
            MessageLongTapMenu(
                chatMessage = message,
                messageLongTapMenuInfo = messageLongTapMenuInfo,
                messageLongTapUiInfo = MessageLongTapMenuUiInfo(
                    startOffset = IntOffset(0, if (above) -menuHeight else coordinates.size.height),
                    arrowType = if (above) MessageLongTapArrowType.UPPER else MessageLongTapArrowType.LOWER,
                    arrowMargin = coordinates.size.width / 2,
                    maxColumnCount = messageLongTapMenuInfo.messageMenus.size.coerceAtLeast(1),
                ),
                onDismissRequest = { messageLongTapMenuInfo.onLongClickMessageBubble(-1L) },
            )
        }
    }
}

/** The long-tap menu's height with its arrow, over which the menu opens above a bubble. */
private val MENU_HEIGHT = 76.dp

/** The long-tap menu's items, [maxColumnCount] to a row. */
@Composable
fun MessageMenuGrid(
    modifier: Modifier = Modifier,
    maxColumnCount: Int,
    menus: List<MessageMenuType>,
    content: @Composable (MessageMenuType) -> Unit,
) {
    Column(modifier = modifier) {
        menus.chunked(maxColumnCount.coerceAtLeast(1)).forEach { row ->
            Row { row.forEach { content(it) } }
        }
    }
}

/** A spinner beside a message that is still on its way to the server. */
@Composable
fun SendStatusIndicator(modifier: Modifier = Modifier, sendStatus: SendStatus) {
    if (sendStatus == SendStatus.WAITING || sendStatus == SendStatus.SENDING) {
        LoadingView.Loading(modifier.size(12.dp))
    }
}

/** The time a message was written, when [visible]. */
@Composable
fun MessageTime(modifier: Modifier = Modifier, time: Long, visible: Boolean) {
    if (!visible) return
    Text(
        modifier = modifier,
        text = DateFormat.getTimeFormat(LocalContext.current).format(time),
        color = MaterialTheme.colorScheme.tertiary,
        style = TextStyles.getBody10Regular(),
    )
}

/** The button that opens a failed message's sheet (resend or delete); only a failed message shows it. */
@Composable
fun RetryButton(modifier: Modifier = Modifier, onClick: () -> Unit, enabled: Boolean) {
    if (!enabled) return
    Row(modifier = modifier) {
        Spacer(modifier = Modifier.width(6.dp))
        Image(
            painter = painterResource(R.drawable.ic_message_retry),
            contentDescription = stringResource(R.string.text_send_message_resend),
            modifier = Modifier.size(20.dp).clickable(onClick = onClick),
        )
    }
}

/**
 * The sender's photo beside the first bubble of a run (an empty space beside the others); a tap
 * opens the sender's mini profile (domain id, user number).
 */
@Composable
fun SenderProfile(user: ChatUser?, visible: Boolean, onClickProfile: (Pair<Int, Long>) -> Unit) {
    if (!visible || user == null) {
        Spacer(modifier = Modifier.size(36.dp))
        return
    }
    ProfileView(
        Modifier.size(36.dp).clip(CircleShape).clickable {
            user.userId.toLongOrNull()?.let { onClickProfile(user.domainId to it) }
        },
        user.userId, user.photoHash, true, user.name,
    )
}
