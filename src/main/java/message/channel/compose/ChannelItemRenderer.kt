/*
 * Creates the per-item composable for a channel list, rendering each MessageChannelUiState as a
 * VisibleChannelItem with the same callbacks and swipe key.
 */
package message.channel.compose

import androidx.compose.runtime.Composable
import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState

/**
 * value becomes every item's swipeKey, onMute is wired to long clicks, and onLeave is wired to the
 * join button.
 */
fun ChannelItemRenderer(
        value: Any?,
        onModifyClick: (Long) -> Unit,
        onSelect: (Any?) -> Unit,
        onMute: (Long) -> Unit,
        onQuit: (Long) -> Unit,
        onLeave: (Long) -> Unit,
): @Composable (MessageChannelUiState) -> Unit =
        { item ->
            VisibleChannelItem(
                    channel = item,
                    swipeKey = value,
                    onModifyButtonClick = onModifyClick,
                    onSwipeItem = onSelect,
                    onLongClickItem = onMute,
                    onQuitButtonClick = onQuit,
                    onJoinButtonClick = onLeave,
            )
        }
