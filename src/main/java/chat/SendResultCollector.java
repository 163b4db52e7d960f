/*
 * Turns a send result into a final status. A non-null emitted message is marked SEND_SUCCESS, and
 * a null emission marks the message captured at construction as SEND_FAIL.
 */
package chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import com.rennedex.works.feature.message.chat.data.message.ChatMessage;
import com.rennedex.works.feature.message.chat.data.message.SendStatus;

// Collects the send result of MessageController.sendMessage.
public final class SendResultCollector<T> implements FlowCollector {
    public final MessageController controller;
    public final ChatMessage message;

    public SendResultCollector(MessageController controller, ChatMessage message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ChatMessage chatMessage = (ChatMessage) obj;
        MessageController messageController = this.controller;
        if (chatMessage != null) {
            // The success status is applied to the emitted message object, not the one captured at
            // construction.
            messageController.updateMessageStatus(chatMessage, SendStatus.SEND_SUCCESS);
        } else {
            chatMessage = null;
        }
        // True only when the emission was null, so each emission makes exactly one status update.
        if (chatMessage == null) {
            messageController.updateMessageStatus(this.message, SendStatus.SEND_FAIL);
        }
        return Unit.INSTANCE;
    }
}
