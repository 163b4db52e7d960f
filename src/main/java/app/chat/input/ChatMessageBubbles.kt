/*
 * Renders one chat message row. ChatMessageItem picks the outgoing layout (SelfMessageItem) or the
 * incoming layout (OtherMessageItem, which wraps MessageBubble), then adds vertical spacing chosen
 * by the bubble type. Both layouts pass the text through MessageTextFormatter and draw a drawable
 * behind it. The caller's modifier reaches only the bubble text, not the surrounding column or
 * row. Outgoing rows show the send status, the time once sending has succeeded, and a retry button
 * that publishes a failed-message bottom sheet event. Incoming rows show the sender's profile,
 * name and time according to the bubble type's flags.
 */
package app.chat.input

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.format.MessageTextFormatter
import app.commonui.drawDrawableBehind
import app.theme.TextStyles
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import com.rennedex.works.feature.message.chat.ui.data.MessageBottomSheetEvent
import com.rennedex.works.feature.message.chat.ui.data.MessageBubbleType

/**
 * Outgoing and incoming messages are told apart only by isMyMessage. onClickProfile is used only
 * for incoming messages, and publishBottomSheetEvent only for outgoing ones.
 */
@Composable
fun ChatMessageItem(
    modifier: Modifier = Modifier,
    chatMessage: ChatMessageUiState,
    onClickProfile: (Pair<Int, Long>) -> Unit,
    publishBottomSheetEvent: (MessageBottomSheetEvent) -> Unit,
) {
    Column(modifier = Modifier) {
        if (chatMessage.isMyMessage) {
            SelfMessageItem(
                modifier = modifier,
                chatMessage = chatMessage,
                publishBottomSheetEvent = publishBottomSheetEvent,
            )
        } else {
            OtherMessageItem(
                bubbleModifier = modifier,
                chatMessage = chatMessage,
                onClickProfile = onClickProfile,
            )
        }
        // Sets the gap below the message. THREADS and THREAD_START leave 6.dp, THREAD_END and
        // DEFAULT leave 16.dp, and any other type adds no spacer at all.
        when (chatMessage.bubbleType) {
            MessageBubbleType.THREADS -> {
                Spacer(modifier = Modifier.height(6.dp))
            }
            MessageBubbleType.THREAD_START -> {
                Spacer(modifier = Modifier.height(6.dp))
            }
            MessageBubbleType.THREAD_END -> {
                Spacer(modifier = Modifier.height(16.dp))
            }
            MessageBubbleType.DEFAULT -> {
                Spacer(modifier = Modifier.height(16.dp))
            }
            else -> Unit
        }
    }
}

@Composable
fun SelfMessageItem(
    modifier: Modifier = Modifier,
    chatMessage: ChatMessageUiState,
    publishBottomSheetEvent: (MessageBottomSheetEvent) -> Unit,
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted spacer takes all the free width, which pushes the status, time, bubble and
        // retry button to the end of the row.
        Spacer(modifier = Modifier.weight(1f, true))
        SendStatusIndicator(
            modifier = Modifier.align(Alignment.Bottom),
            sendStatus = chatMessage.sendStatus,
        )
        // The time is added only after a successful send, and even then it is visible only when
        // the bubble type allows a time.
        if (chatMessage.sendStatus.isSuccess()) {
            MessageTime(
                modifier = Modifier.align(Alignment.Bottom),
                time = chatMessage.createdYmdt,
                visible = chatMessage.bubbleType.isVisibleDateTimeBubbleView && chatMessage.sendStatus.isSuccess(),
            )
        }
        Spacer(modifier = Modifier.width(6.dp))
        // The send selector drawable is drawn behind the formatted text with no tint, and the text
        // uses the theme's background color.
        val formattedText = MessageTextFormatter.format(chatMessage.message)
        Text(
            modifier = modifier
                .drawDrawableBehind(
                    drawableId = R.drawable.bg_bubble_send_selector,
                    context = LocalContext.current,
                    tint = null,
                )
                .padding(
                    start = 12.dp,
                    end = 12.dp,
                    top = 8.dp,
                    bottom = 8.dp,
                ),
            text = formattedText,
            style = TextStyles.getBody15Regular(),
            color = MaterialTheme.colorScheme.background,
        )
        // The button stays in the row for every status but is enabled only while the send has
        // failed. Clicking it publishes a FailedMessageBottomSheet event that carries the whole
        // message.
        RetryButton(
            modifier = Modifier.align(Alignment.Bottom),
            onClick = {
                publishBottomSheetEvent(
                    MessageBottomSheetEvent.FailedMessageBottomSheet(
                        failedMessage = chatMessage,
                    ),
                )
            },
            enabled = chatMessage.sendStatus.isFailed(),
        )
    }
}

/**
 * Shows an incoming bubble with an optional sender name line above it. The name and its 6.dp gap
 * appear only when isDefaultChatInfoVisibleBubbleView is true.
 */
@Composable
fun MessageBubble(
    modifier: Modifier = Modifier,
    bubbleModifier: Modifier = Modifier,
    userName: String,
    time: Long,
    content: String,
    bubbleType: MessageBubbleType,
) {
    Column(
        modifier = modifier,
    ) {
        if (bubbleType.isDefaultChatInfoVisibleBubbleView) {
            Text(
                text = userName,
                style = TextStyles.getBody11Regular(),
                color = MaterialTheme.colorScheme.primary,
            )

            Spacer(modifier = Modifier.height(6.dp))
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val formattedText = MessageTextFormatter.format(content)
            // weight(1f, fill = false) lets the bubble be as narrow as its text but never wider
            // than the space left beside the time. Long messages therefore wrap instead of pushing
            // the time out of the row.
            Text(
                modifier = bubbleModifier
                    .weight(1f, fill = false)
                    .drawDrawableBehind(
                        drawableId = R.drawable.bg_bubble_receive_selector,
                        context = LocalContext.current,
                        tint = R.color.wMsg_bubble_outline,
                    )
                    .padding(
                        start = 12.dp,
                        end = 12.dp,
                        top = 8.dp,
                        bottom = 8.dp,
                    ),
                text = formattedText,
                style = TextStyles.getBody15Regular(),
                color = MaterialTheme.colorScheme.primary,
            )
            Spacer(modifier = Modifier.width(6.dp))
            MessageTime(
                modifier = Modifier.align(Alignment.Bottom),
                time = time,
                visible = bubbleType.isVisibleDateTimeBubbleView,
            )
        }
    }
}

/**
 * The profile is shown under the same bubble type flag as the sender name. The bubble column takes
 * the remaining width through its weight.
 */
@Composable
fun OtherMessageItem(
    bubbleModifier: Modifier,
    chatMessage: ChatMessageUiState,
    onClickProfile: (Pair<Int, Long>) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val sendUser = chatMessage.sendUser
        SenderProfile(
            user = sendUser,
            visible = chatMessage.bubbleType.isDefaultChatInfoVisibleBubbleView,
            onClickProfile = onClickProfile,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A null sendUser falls back to the wMsg_user_none string resource for the name.
        val senderName = sendUser?.name ?: stringResource(id = R.string.wMsg_user_none)
        MessageBubble(
            modifier = Modifier.weight(1f, fill = true),
            bubbleModifier = bubbleModifier,
            userName = senderName,
            time = chatMessage.createdYmdt,
            content = chatMessage.message,
            bubbleType = chatMessage.bubbleType,
        )
    }
}
