/*
 * Carries a long-tapped bubble's screen offset and size, menu entries, optional message number and
 * long-click callback.
 */
package com.rennedex.works.feature.message.chat.ui.data

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

data class MessageLongTapMenuInfo(
    val parentOffset: Offset,
    val parentSize: IntSize,
    val messageMenus: List<MessageMenuType>,
    val longClickedMessageNo: Long?,
    val onLongClickMessageBubble: (Long) -> Unit
)
