/*
 * Applies each channel info emitted to it to the message controller.
 */
package chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannelInfo;

// Collects channel info for MessageController.syncChatChannelInfoSuspend.
public final class ChannelInfoCollector<T> implements FlowCollector {
    public final MessageController controller;

    public ChannelInfoCollector(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ChatChannelInfo chatChannelInfo = (ChatChannelInfo) obj;
        MessageController messageController = this.controller;
        // The same order runs on every emission: existing messages are cleared, then the channel's
        // restrictions are saved, then the info is handled.
        messageController.clearMessages();
        messageController.saveChannelRestrictions(chatChannelInfo);
        messageController.handleChatChannelInfo(chatChannelInfo);
        // Returns Unit directly, so collecting never suspends here.
        return Unit.INSTANCE;
    }
}
