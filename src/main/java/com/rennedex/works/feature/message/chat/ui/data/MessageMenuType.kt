package com.rennedex.works.feature.message.chat.ui.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.rennedex.works.feature.message.R

/**
 * The actions of a message's long-tap menu, each with its icon and label, and the messages it
 * applies to: whose they are and of which type.
 */
enum class MessageMenuType(
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
    private val ownerCondition: (Boolean) -> Boolean,
    private val types: Set<MessageType>,
) {
    COPY(R.drawable.ic_menu_copy, R.string.message_menu_copy, { true }, setOf(MessageType.TEXT, MessageType.STT));

    /** Whether the menu applies to a message that is (true) or is not the user's own. */
    fun isMessageOwnerValid(isMyMessage: Boolean): Boolean = ownerCondition(isMyMessage)

    fun isMessageTypeValid(type: MessageType): Boolean = type in types

    fun selectCondition(message: ChatMessageUiState): Boolean =
        isMessageOwnerValid(message.isMyMessage) && isMessageTypeValid(message.type)
}
