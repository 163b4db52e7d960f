/*
 * Each time it is invoked, emits one fixed update type into the controller's message-update flow.
 */
package chat

import com.rennedex.works.feature.message.chat.data.message.MessageListUpdateType

internal class EmitMessageUpdateType(
    private val controller: MessageController,
    private val updateType: MessageListUpdateType,
) {
    suspend operator fun invoke() {
        controller._messageUpdateType.emit(updateType)
    }
}
