package com.rennedex.works.feature.message.chat.ui.data

import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannel

/**
 * 채널 정보를 UI 에서 사용하기 위한 상태 값을 정의한다.
 */
data class ChannelUiState(
    private val chatChannel: ChatChannel = ChatChannel()
)
