/*
 * Long-tap menu placement: start offset, arrow type and margin, and maximum column count.
 */
package com.rennedex.works.feature.message.chat.ui.data

import androidx.compose.ui.unit.IntOffset

data class MessageLongTapMenuUiInfo(
    val startOffset: IntOffset,
    val arrowType: MessageLongTapArrowType,
    val arrowMargin: Int,
    val maxColumnCount: Int
)
