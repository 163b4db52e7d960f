/*
 * Renders chat system messages for member joins, quits, renames and updates as full-width,
 * centered text. RenderSystemMessage reads the message type, parses the optional extension JSON
 * into the matching system message class, and hands the result to one renderer per type. Each
 * payload renderer safe-casts its argument and returns without drawing anything if the payload is
 * null or of another class. Every system message ends with a 20dp spacer.
 */
package app.chat.input

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rennedex.works.feature.message.R
import com.rennedex.works.feature.message.chat.data.message.ChatSystemMessage
import com.rennedex.works.feature.message.chat.data.message.system.InviteSystemExtMessage
import com.rennedex.works.feature.message.chat.data.message.system.QuitSystemExtMessage
import com.rennedex.works.feature.message.chat.data.message.system.RenameSystemExtMessage
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import com.rennedex.works.feature.message.chat.ui.data.MessageType
import com.rennedex.works.feature.message.utils.ChatMessageUtils
import java.util.EnumSet
import theme.NoticeTextColor
import theme.S2

@Composable
fun RenderInviteMessage(base: ChatSystemMessage?) {
    val context = LocalContext.current

    // A null payload, or one of a different system message class, ends the composable here, so
    // nothing is drawn for it.
    val message: InviteSystemExtMessage = (base as? InviteSystemExtMessage) ?: return

    val string1 = message.toSystemMessageString(context = context)
    // When this flag is true, the invite text is followed by a 20dp gap and then the notice text
    // in the notice color.
    val showPttNoticeText = message.showPttNoticeText()

    Column {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = string1,
            color = MaterialTheme.colorScheme.secondary,
            textAlign = TextAlign.Center,
            style = S2()
        )

        if (showPttNoticeText) {
            Spacer(modifier = Modifier.height(20.dp))

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.message_ptt_system_notice),
                color = NoticeTextColor,
                textAlign = TextAlign.Center,
                style = S2()
            )
        }
    }
}

@Composable
fun RenderQuitMessage(base: ChatSystemMessage?) {
    val context = LocalContext.current

    // Same early return as the invite case: a null or mismatched payload draws nothing.
    val message: QuitSystemExtMessage = (base as? QuitSystemExtMessage) ?: return


    val string = message.toSystemMessageString(context = context)

    Text(
        modifier = Modifier.fillMaxWidth(),
        text = string,
        color = MaterialTheme.colorScheme.secondary,
        textAlign = TextAlign.Center,
        style = S2()
    )
}


@Composable
fun RenderRenameMessage(base: ChatSystemMessage?) {
    val context = LocalContext.current

    // Same early return as the invite case: a null or mismatched payload draws nothing.
    val message: RenameSystemExtMessage = (base as? RenameSystemExtMessage) ?: return

    val string = message.toSystemMessageString(context = context)


    Text(
        modifier = Modifier.fillMaxWidth(),
        text = string,
        color = MaterialTheme.colorScheme.secondary,
        textAlign = TextAlign.Center,
        style = S2()
    )
}



/**
 * Takes no payload and shows a fixed string resource, so it does not depend on the parsed
 * extension message.
 */
@Composable
fun RenderUpdateMessage() {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.message_system_update_text),
        color = MaterialTheme.colorScheme.secondary,
        textAlign = TextAlign.Center,
        style = S2()
    )
}


@Composable
fun RenderSystemMessage(chatMessage: ChatMessageUiState) {
    Column {

        // 확장 메시지(JSON)를 시스템 메시지 타입으로 변환
        val baseMessage: ChatSystemMessage? = run {
            // A message without extension JSON gives a null payload, so join, quit and rename draw
            // no text, but the trailing spacer is still added.
            val json = chatMessage.extMessage ?: return@run null
            // EnumSet.range includes every MessageType constant declared from SYSTEM_JOIN through
            // SYSTEM_RENAME. The inner when maps only the three known types to their classes, and
            // any other constant in that range gives null.
            when (val type = chatMessage.type) {
                in EnumSet.range(MessageType.SYSTEM_JOIN, MessageType.SYSTEM_RENAME) -> {
                    when (type) {
                        MessageType.SYSTEM_JOIN -> ChatMessageUtils.fromJson(InviteSystemExtMessage::class.java, json)
                        MessageType.SYSTEM_QUIT -> ChatMessageUtils.fromJson(QuitSystemExtMessage::class.java, json)
                        MessageType.SYSTEM_RENAME -> ChatMessageUtils.fromJson(RenameSystemExtMessage::class.java, json)
                        else -> null
                    }
                }
                else -> null
            }
        }

        // 메시지 분기처리
        when (chatMessage.type) {
            // Dispatch uses the raw type again, so each renderer receives the payload that was
            // parsed for its own type.
            MessageType.SYSTEM_JOIN -> RenderInviteMessage(baseMessage)
            MessageType.SYSTEM_QUIT -> RenderQuitMessage(baseMessage)
            MessageType.SYSTEM_RENAME -> RenderRenameMessage(baseMessage)
            MessageType.UPDATE -> RenderUpdateMessage()
            else -> {}
        }

        // Added for every message type, including types that fall to the empty else branch and
        // draw no text.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
