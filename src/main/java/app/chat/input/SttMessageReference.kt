/*
 * A callback taking a Long and an SttTypeExtMessage that forwards both, unchanged, to the view
 * model's playVoiceMessage.
 */
package app.chat.input

import com.rennedex.works.feature.message.chat.data.message.SttTypeExtMessage

internal class SttMessageReference(
    private val viewModel: MessageChatRoomViewModel,
) : (Long, SttTypeExtMessage) -> Unit {
    override fun invoke(value: Long, message: SttTypeExtMessage) {
        viewModel.playVoiceMessage(value, message)
    }
}
