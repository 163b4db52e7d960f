/*
 * Watches the chat engine's channel flow and, when the channel number changes, stores that number
 * in the view model and joins the matching PTT channel. Repeated emissions with the same channel
 * number are dropped, and collectLatest cancels a block still in progress once a newer channel
 * arrives.
 */
package message.channel.compose

import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class ObserveChatChannelInfo(
    private val viewModel: MessageChannelViewModel,
) {
    suspend fun observe() {
        viewModel.chatEngine
            .channelFlow
            .distinctUntilChanged(SameChannelNo)
            .collectLatest { channel ->
                viewModel.updateMyChannelNo(channel.channelNo.toLongOrNull())

                viewModel.joinPttChannel(
                    channelNo = channel.channelNo.toLongOrNull(),
                    channelName = channel.name,
                    channelExtras = channel.channelExtras,
                )
            }
    }

    private object SameChannelNo : (ChatChannel, ChatChannel) -> Boolean {
        override fun invoke(old: ChatChannel, new: ChatChannel): Boolean {
            // Only channelNo is compared, so a change to the name or extras alone does not trigger
            // a rejoin.
            return old.channelNo == new.channelNo
        }
    }
}
