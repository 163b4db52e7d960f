/*
 * Holds a chat channel's result code, read positions and messages, all mutable and defaulting to
 * zero, a blank channel or empty.
 */
package com.rennedex.works.feature.message.chat.data.chatroom

import com.rennedex.works.feature.message.chat.data.message.ChatMessage

data class ChatChannelInfo(var resultCode: Int = 0) {
	companion object {
		//사용자 오류
		const val INVALID_USER = 2003
	}

	var lastReadMessageNo: Long = 0L
	var firstReadableMessageNo: Long = 0L
	var chatChannel: ChatChannel = ChatChannel()
	var chatMessageList: List<ChatMessage> = emptyList()
}
