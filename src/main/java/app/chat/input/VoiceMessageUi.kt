/*
 * Draws a chat voice message bubble whose icon, progress fill and time follow a shared
 * VoicePlayerState. VoiceMessageBubble turns the message's recordtime into milliseconds and
 * compares the player's messageNo with its own to decide whether this bubble is the one playing.
 * It folds the player state into three remembered values: icon type, remaining time and progress
 * fraction. Those values go to VoiceProgressBubble for the user's own messages or to
 * SenderVoiceMessage for others, which build the bubble background and progress fill and then hand
 * off to VoiceMessageContent. That content picks an icon-plus-transcript or an icon-only layout,
 * and PlayStateIcon shows live remaining time only for the current message.
 */
package app.chat.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.commonui.LoadingView
import app.commonui.drawDrawableBehind
import app.commonui.drawProgressBackground
import app.text.replaceEscapedNewLines
import app.theme.colorToken02
import app.theme.colorToken04
import app.theme.colorToken10
import app.theme.TextStyles
import app.util.DateTimeFormatter
import app.voice.VoicePlayerState
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import com.rennedex.works.feature.message.chat.ui.data.MessagePlayingIconType
import app.design.R as DesignR
import app.chat.bubble.R as MessageBubbleR
import app.strings.R as StringR

private const val DEFAULT_TIME = "0:00"


/**
 * VoiceMessageBubble
 *
 * 메시지 버블 UI
 *
 * - 내 메시지
 *   DateHeader | 재생 아이콘, 재생시간, stt 메시지 버블
 * - 남의 메시지
 *   프로필 | 이름, 재생 아이콘, 재생시간, stt 메시지 버블 | DateHeader
 *
 * @param bubbleModifier    메시지 버블 UI modifier
 * @param chatMessage       chat 메시지
 * @param onClickProfile    콜백
 * @param voicePlayerState  보이스 재생 상태
 *
 * */
@Composable
fun VoiceMessageBubble(
    bubbleModifier: Modifier,
    chatMessage: ChatMessageUiState,
    onClickProfile: (Pair<Int, Long>) -> Unit,
    voicePlayerState: VoicePlayerState
) {
    Column {
        // The voice data comes from sttExtMessage. When it or its recordtime is null, the Column
        // stays empty and nothing is drawn, not even the trailing spacer.
        val sttData = chatMessage.sttExtMessage
        val recordtime = sttData?.recordtime

        if (recordtime != null) {
            // recordtime is scaled by 1000 into milliseconds, so 3.5 becomes 3500. Every time and
            // progress value below is measured against this number.
            val durationMillis = (recordtime.toFloat() * 1000).toLong()
            val messageNo = chatMessage.messageNo
            // Only the bubble whose messageNo equals the player's counts as current. A null
            // messageNo on the player makes every bubble non-current.
            val isCurrentMessage = voicePlayerState.messageNo?.let {
                messageNo == it
            } ?: false

            // These values are remembered across recompositions. A state that sets only some of
            // them keeps the rest from before; BufferingState, for example, changes only the icon
            // and leaves the last progress and time.
            var playIconType by remember { mutableStateOf(MessagePlayingIconType.PLAY) }
            var playTime by remember { mutableLongStateOf(0L) }
            var progress by remember { mutableFloatStateOf(0f) }

            // The when runs on every recomposition and overwrites the remembered values from the
            // latest player state. Any state not matched here leaves them unchanged.
            when (voicePlayerState) {
                is VoicePlayerState.ReadyState -> {
                    // Ready resets the bubble to the play icon, an empty fill and the full
                    // duration as the time to show.
                    playIconType = MessagePlayingIconType.PLAY
                    progress = 0.0f
                    playTime = durationMillis
                }

                is VoicePlayerState.BufferingState -> {
                    playIconType = MessagePlayingIconType.BUFFER
                }

                is VoicePlayerState.PlayState -> {
                    // Progress is worked out from the remaining time at the new position. With a
                    // duration of 10000 and 7500 left, progress is 1 - 0.75 = 0.25.
                    val curr = durationMillis - voicePlayerState.playTime
                    /* progress */
                    progress = if (isCurrentMessage) {
                        (1 - (curr / durationMillis.toFloat())).coerceAtMost(1f)
                    } else {
                        0f
                    }
                    // playTime stores the remaining time, not the elapsed time: 10000 - 2500 =
                    // 7500. PauseState later reads it back to rebuild the fill.
                    playTime = durationMillis - voicePlayerState.playTime

                    // An elapsed time of exactly zero means playback has not moved yet, so a
                    // loading spinner is shown instead of the pause icon.
                    playIconType = if(voicePlayerState.playTime == 0L) {
                        MessagePlayingIconType.BUFFER
                    }
                    else {
                        MessagePlayingIconType.PAUSE
                    }
                }

                is VoicePlayerState.PauseState -> {
                    // Pause reuses the remaining time stored by the last PlayState, so 4000 left
                    // of 10000 gives a fill of 1 - 0.4 = 0.6. It then shows the play icon.
                    val curr = playTime
                    /* progress */
                    progress = if (isCurrentMessage) {
                        (1 - (curr / durationMillis.toFloat())).coerceAtMost(1f)
                    } else {
                        0f
                    }
                    playIconType = MessagePlayingIconType.PLAY
                }

                else -> {}
            }


            // isMyMessage picks the layout. Own messages are pushed to the end with the time
            // before the bubble; others get a profile and name, with the time after the bubble.
            if (chatMessage.isMyMessage) {
                VoiceProgressBubble(
                    bubbleModifier = bubbleModifier,
                    chatMessage = chatMessage,
                    isCurrentMessage = isCurrentMessage,
                    playIconType = playIconType,
                    progress = progress,
                    playTime = playTime,
                    duration = durationMillis
                )

            } else {

                SenderVoiceMessage(
                    bubbleModifier = bubbleModifier,
                    chatMessage = chatMessage,
                    isCurrentMessage = isCurrentMessage,
                    playIconType = playIconType,
                    progress = progress,
                    playTime = playTime,
                    duration = durationMillis,
                    onClickProfile = onClickProfile

                )
            }

            // This 12dp gap separates the bubble from the next message and is added only when a
            // bubble was drawn.
            Spacer(modifier = Modifier.height(12.dp))
        }

    }


}


/**
 * A non-empty transcript gets the icon row, an 8dp gap and the text. An empty one gets the icon
 * row alone, centred in the fixed 140x44dp box the callers apply in that case.
 */
@Composable
fun VoiceMessageContent(
    modifier: Modifier = Modifier,
    isCurrentMessage: Boolean,
    color: Color,
    message: String,
    playIconType: MessagePlayingIconType,
    duration: Long,
    playTime: Long,
) {
    if (message.isNotEmpty()) {

        /* 전사완료 -> icon + stt message text */
        Column(modifier = modifier) {
            // hasMessage is false here, so the time sits 6dp after the icon, above the transcript.
            PlayStateIcon(
                playIconType = playIconType,
                isCurrentMessage = isCurrentMessage,
                hasMessage = false,
                playTime = playTime,
                duration = duration,
                color = color,
            )

            Spacer(modifier = Modifier.height(8.dp))

            MessageText(message = message, color = color)
        }
    } else {
        /* 전사 전 -> icon, 재생시간 */
        Column(modifier = modifier, verticalArrangement = Arrangement.Center) {
            // hasMessage is true here, which makes the spacer weighted and pushes the time to the
            // far edge of the fixed-width box.
            PlayStateIcon(
                playIconType = playIconType,
                isCurrentMessage = isCurrentMessage,
                hasMessage = true,
                playTime = playTime,
                duration = duration,
                color = color,
            )
        }
    }
}


/**
 * Only the current message shows the state-driven icon with its remaining time. Every other bubble
 * shows a plain play icon with its full duration, passed on as playTime.
 */
@Composable
fun PlayStateIcon(
    modifier: Modifier = Modifier,
    playIconType: MessagePlayingIconType,
    isCurrentMessage: Boolean,
    hasMessage: Boolean,
    duration: Long,
    playTime: Long,
    color: Color,
) {
    if (isCurrentMessage) {
        /* 재생 중인 메시지 play icon */
        PlayIconImage(
            modifier = modifier,
            color = color,
            hasMessage = hasMessage,
            playTime = playTime,
            playIconType = playIconType,
        )
    } else {
        /* 재생 중이 아닌 메시지 play icon + 전체 재생시간 */
        PlayIconLabel(
            modifier = modifier,
            color = color,
            hasMessage = hasMessage,
            playTime = duration
        )
    }
}

/**
 * BUFFER shows a loading view, PLAY and PAUSE show tinted images, and any other type shows no
 * icon. The spacer and formatted playTime are still drawn in every case.
 */
@Composable
fun PlayIconImage(
    modifier: Modifier = Modifier,
    color: Color,
    hasMessage: Boolean,
    playIconType: MessagePlayingIconType,
    playTime: Long,
) {

    val playIconModifier = Modifier.size(20.dp)

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        when (playIconType) {
            MessagePlayingIconType.PLAY -> {
                Image(
                    painter = painterResource(id = DesignR.drawable.ic_play_48),
                    contentDescription = null,
                    modifier = playIconModifier,
                    colorFilter = ColorFilter.tint(color)
                )
            }

            MessagePlayingIconType.PAUSE -> {
                Image(
                    painter = painterResource(id = DesignR.drawable.ic_pause_48),
                    contentDescription = null,
                    modifier = playIconModifier,
                    colorFilter = ColorFilter.tint(color)
                )
            }

            MessagePlayingIconType.BUFFER -> {
                LoadingView.Loading(modifier = playIconModifier)
            }

            else -> {}
        }

        // hasMessage chooses between a weighted spacer that takes the row's remaining width and a
        // fixed 6dp gap.
        Spacer(modifier = if (hasMessage) Modifier.weight(1f) else Modifier.width(6.dp))

        /* play time text */
        Text(
            text = DateTimeFormatter.formatPlayTime(playTime),
            color = color,
            style = TextStyles.getSttPlayingTimeTextStyle()
        )
    }
}

/**
 * This is the static form for non-current messages. It always shows the play icon, and here
 * playTime holds the full duration rather than the remaining time.
 */
@Composable
fun PlayIconLabel(
    modifier: Modifier = Modifier,
    color: Color,
    hasMessage: Boolean,
    playTime: Long,
) {
    val playIconModifier = Modifier.size(20.dp)

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = DesignR.drawable.ic_play_48),
            contentDescription = null,
            modifier = playIconModifier,
            colorFilter = ColorFilter.tint(color)
        )

        Spacer(modifier = if (hasMessage) Modifier.weight(1f) else Modifier.width(6.dp))

        /* play time text */
        Text(
            text = DateTimeFormatter.formatPlayTime(playTime),
            color = color,
            style = TextStyles.getSttPlayingTimeTextStyle()
        )
    }
}


/**
 * The callers pass the transcript with escaped newline sequences already replaced.
 */
@Composable
fun MessageText(
    modifier: Modifier = Modifier,
    message: String,
    color: Color,
) {

    Text(
        modifier = modifier,
        text = message,
        color = color,
        style = TextStyles.getBody15Regular()
    )
}

/**
 * VoiceProgressBubble
 *
 * 내 음성 메시지 재생 화면
 *
 * @param bubbleModifier     음성 버블 modifier
 * @param chatMessage        전사메시지
 * @param isCurrentMessage   재생중 이냐
 * @param playIconType       play | pause | buffering type
 * */
@Composable
fun VoiceProgressBubble(
    modifier: Modifier = Modifier,
    bubbleModifier: Modifier = Modifier,
    chatMessage: ChatMessageUiState,
    isCurrentMessage: Boolean,
    playIconType: MessagePlayingIconType,
    progress: Float,
    duration: Long,
    playTime: Long
) {
    // rowModifier is built in this order: fixed size when there is no transcript, bubble drawable,
    // progress fill, then padding. Because padding comes last, the drawable and the fill get the
    // full bubble bounds and only the content is inset.
    Row(modifier = modifier) {

        /* 전사 완료 = bubbleModifier, 전사 미완료 = dp size modifier */
        var rowModifier: Modifier =
            if (chatMessage.message.isNotEmpty()) bubbleModifier else bubbleModifier.size(
                140.dp, 44.dp
            )

        // The weighted spacer pushes the time and bubble to the row's end. The time shows only
        // when the bubble type allows it and the send status is a success.
        Spacer(modifier = Modifier.weight(1f))

        /* date header */
        MessageTime(
            modifier = Modifier.align(Alignment.Bottom),
            time = chatMessage.createdYmdt, visible = chatMessage.bubbleType.isVisibleDateTimeBubbleView && chatMessage.sendStatus
                .isSuccess()
        )

        Spacer(modifier = Modifier.width(6.dp))

        /* 음성 버블 배경 */
        rowModifier = rowModifier.drawDrawableBehind(
            context = LocalContext.current,
            drawableId = MessageBubbleR.drawable.message_my_voice_bubble,
            tint = null
        )

        /* 음성 재생 시간 progress modifier */
        rowModifier = rowModifier.drawProgressBackground(
            progress,
            colorToken10.copy(alpha = 0.2f)
        )

        rowModifier = rowModifier.then(
            Modifier.padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 8.dp)
        )

        // Own bubbles use colorToken02 for both icon and text. The progress fill uses colorToken10
        // at 20% alpha, so it tints the bubble drawable without hiding it.
        val messageColor = colorToken02
        val message = chatMessage.message.replaceEscapedNewLines()

        /* 전사 전후 */
        VoiceMessageContent(
            modifier = rowModifier,
            isCurrentMessage = isCurrentMessage,
            color = messageColor,
            message = message,
            playIconType = playIconType,
            playTime = playTime,
            duration = duration,
        )
    }
}


/**
 * SenderVoiceMessage
 *
 * 상대방 음성 메시지 재생 화면
 *
 * @param bubbleModifier      음성 버블 modifier
 * @param onClickProfile      프로필 클릭
 * @param chatMessage         전사메시지
 * @param isCurrentMessage    재생중 이냐
 * @param playIconType        play | pause | buffering type
 * */
@Composable
fun SenderVoiceMessage(
    modifier: Modifier = Modifier,
    bubbleModifier: Modifier,
    chatMessage: ChatMessageUiState,
    isCurrentMessage: Boolean,
    playIconType: MessagePlayingIconType,
    progress: Float,
    duration: Long,
    playTime: Long,
    onClickProfile: (Pair<Int, Long>) -> Unit
) {
    // The sender layout has a profile, then a column with an optional name above a row holding the
    // bubble and its time. Unlike own messages, the time's visibility does not depend on the send
    // status.
    Row(modifier = modifier) {

        /* 자식 item 영역 */
        var rowModifier: Modifier =
            if (chatMessage.message.isNotEmpty()) bubbleModifier else bubbleModifier.size(140.dp, 44.dp)

        /* sender profile */
        SenderProfile(
            user = chatMessage.sendUser,
            visible = chatMessage.bubbleType.isDefaultChatInfoVisibleBubbleView,
            onClickProfile = onClickProfile
        )

        Spacer(modifier = Modifier.width(8.dp))

        Column {

            /* name */
            if (chatMessage.bubbleType.isDefaultChatInfoVisibleBubbleView) {
                // When sendUser is null, the name falls back to a string resource.
                val name = chatMessage.sendUser?.name
                    ?: stringResource(
                        id = StringR.string.channel_chatroom_chat_name_nobody_chat
                    )

                Text(
                    text = name,
                    color = MaterialTheme.colorScheme.primary,
                    style = TextStyles.getBody11Regular(),
                )
                Spacer(modifier = Modifier.height(6.dp))
            }

            // weight is a RowScope modifier, so it can only be added to rowModifier inside this
            // Row. With fill = false the bubble takes no more than its content needs, and the
            // spacer and time are measured before it gets the remaining width.
            Row {

                /* 음성 버블 배경 */
                rowModifier = rowModifier.weight(1f, fill = false).drawDrawableBehind(
                    context = LocalContext.current,
                    drawableId = MessageBubbleR.drawable.message_other_voice_bubble,
                    tint = MessageBubbleR.color.voice_bubble_other_tint
                )


                /* 음성 재생 시간 progress*/
                rowModifier = rowModifier.drawProgressBackground(
                    progress,
                    colorToken04
                )

                // As with own messages, padding goes last, so the tinted drawable and the
                // colorToken04 fill cover the whole bubble while the content is inset.
                rowModifier = rowModifier.then(
                    Modifier.padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 8.dp)
                )

                // Others' bubbles use the theme's primary color for icon and text, the same color
                // as the sender name above.
                val messageColor = MaterialTheme.colorScheme.primary
                val message = chatMessage.message.replaceEscapedNewLines()

                /* 전사 전후 상황 */
                VoiceMessageContent(
                    modifier = rowModifier,
                    isCurrentMessage = isCurrentMessage,
                    color = messageColor,
                    message = message,
                    playIconType = playIconType,
                    playTime = playTime,
                    duration = duration,
                )

                Spacer(modifier = Modifier.width(6.dp))

                /* date header */
                MessageTime(
                    modifier = Modifier.align(Alignment.Bottom),
                    time = chatMessage.createdYmdt, visible = chatMessage.bubbleType.isVisibleDateTimeBubbleView
                )
            }
        }
    }
}
