/*
 * Holds the chat room screen's state for the UI. It wraps the channel, message and talk-state
 * streams from ChatEngine and PttInterface and turns them into StateFlows in viewModelScope, each
 * kept running only while collected plus five seconds. Each new channel resets the saved scroll
 * position and sends the channel number to the voice player, so the next getScrollState call
 * points past the last message. Bottom sheet and snackbar events travel through shared flows
 * without replay, and onCleared releases the voice player.
 */
package app.chat.input

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.adapter.SelectorLauncherImpl
import app.voice.VoicePlayerController
import app.voice.VoicePlayerState
import chat.ChatEngine
import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannel
import com.rennedex.works.feature.message.chat.data.message.MessageListUpdateType
import com.rennedex.works.feature.message.chat.data.message.SttTypeExtMessage
import com.rennedex.works.feature.message.chat.ui.data.ChannelUiState
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import com.rennedex.works.feature.message.chat.ui.data.MessageBottomSheetEvent
import com.rennedex.works.feature.message.chat.ui.data.MessageRoomScrollState
import com.rennedex.works.ptt.core.network.url.CloudServerUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import app.ptt.PttInterface
import kotlinx.coroutines.launch
import launcher.SelectorLauncher as MemberSelectableLauncher
import server.ServerUrlResolver

class MessageChatRoomViewModel(
    internal val application: Application,
    internal val chatEngine: ChatEngine,
    pttInterface: PttInterface,
    private val voicePlayer: VoicePlayerController,
    memberSelectableLauncher: SelectorLauncherImpl,
) : AndroidViewModel(application) {

    private val pttInterface: PttInterface = pttInterface

    private val memberSelectableLauncher: MemberSelectableLauncher = memberSelectableLauncher

    /**
     * Each emitted channel first runs onChatChannelChanged, but only while this state has a
     * collector. WhileSubscribed(5000) stops the upstream five seconds after the last collector
     * leaves, and a later resubscription restarts it, which can run the handler again.
     */
    private val channelUiState: StateFlow<ChannelUiState> = ChannelUiStateFlow(
        chatEngine.channelFlow.onEach { onChatChannelChanged(it) }
    )
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ChannelUiState()
        )

    /**
     * Null until the first list arrives, which keeps "not loaded" apart from an empty list;
     * getScrollState counts null as zero messages.
     */
    private val messageListUiState: StateFlow<List<ChatMessageUiState>?> =
        ChatMessageListFlow(
            chatEngine.messageFlow
        )
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = null
            )

    /**
     * Starts as true so input is usable before the first talk state is seen.
     */
    internal val messageInputEnableState: StateFlow<Boolean> = ChannelActiveFlow(pttInterface.getTalkState())
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = true
        )

    /**
     * Holds the tick flow while talking and null otherwise, as mapped by MessageTickFlowCollector.
     */
    private val messageInputTickState: StateFlow<Flow<String>?> = MessageTickFlow(pttInterface.getTalkState())
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    private val messageUpdateTypeEvent: SharedFlow<MessageListUpdateType> = chatEngine.messageUpdateEvents

    private val messageVoicePlayerState: StateFlow<VoicePlayerState> = voicePlayer.voicePlayerState

    private val _prevMessageLoadingState = MutableStateFlow(false)
    internal val prevMessageLoadingState: StateFlow<Boolean> = _prevMessageLoadingState.asStateFlow()

    /**
     * No replay, so an emission made while nothing collects is lost; a null value is how
     * dismissBottomSheet closes the sheet.
     */
    internal val _bottomSheetEvent = MutableSharedFlow<MessageBottomSheetEvent?>()
    private val bottomSheetEvent = _bottomSheetEvent.asSharedFlow()

    internal val _chatRoomSnackBarEvent = MutableSharedFlow<String>()
    private val chatRoomSnackBarEvent = _chatRoomSnackBarEvent.asSharedFlow()

    /**
     * An index and offset of -1 together mean nothing is saved; updateScrollState changes this
     * object in place.
     */
    private var savedScrollState = MessageRoomScrollState(-1, -1)

    fun getChannelUiStateFlow(): StateFlow<ChannelUiState> = channelUiState

    fun getMessageListUiStateFlow(): StateFlow<List<ChatMessageUiState>?> = messageListUiState

    fun getMessageInputEnableStateFlow(): StateFlow<Boolean> = messageInputEnableState

    fun getMessageInputTickStateFlow(): StateFlow<Flow<String>?> = messageInputTickState

    fun getMessageUpdateTypeEventFlow(): SharedFlow<MessageListUpdateType> = messageUpdateTypeEvent

    fun getMessageVoicePlayerStateFlow(): StateFlow<VoicePlayerState> = messageVoicePlayerState

    fun getBottomSheetEventFlow(): SharedFlow<MessageBottomSheetEvent?> = bottomSheetEvent

    fun getMemberSelectableLauncherFlow(): MemberSelectableLauncher = memberSelectableLauncher

    fun getPrevMessageLoadingStateFlow(): StateFlow<Boolean> = prevMessageLoadingState

    fun getChatRoomSnackBarEventFlow(): SharedFlow<String> = chatRoomSnackBarEvent

    fun getLatestMessageNo(): Long? = chatEngine.lastMessageId

    /**
     * With nothing saved and 12 loaded messages, this returns a new state of (12, 0); with a null
     * list it returns (0, 0). Otherwise it returns the saved object itself, not a copy.
     */
    fun getScrollState(): MessageRoomScrollState {
        if (savedScrollState.itemIndex == -1 && savedScrollState.itemOffset == -1) {
            val messageCount = messageListUiState.value?.size ?: 0
            return MessageRoomScrollState(messageCount, 0)
        }
        return savedScrollState
    }

    /**
     * Writing -1 to both fields makes the state count as unsaved again.
     */
    fun updateScrollState(index: Int, offset: Int) {
        savedScrollState.itemIndex = index
        savedScrollState.itemOffset = offset
    }

    /** Closes the bottom sheet that a message opened. */
    fun dismissBottomSheet() {
        // emit is a suspend call, so it runs in a coroutine tied to this view model.
        viewModelScope.launch { _bottomSheetEvent.emit(null) }
    }

    fun refreshChat() {
        chatEngine.refresh()
    }

    fun retryMessage(failedMessage: ChatMessageUiState) {
        chatEngine.loadAroundMessage(failedMessage.messageNo)
    }

    fun playVoiceMessage(messageNo: Long, extMessage: SttTypeExtMessage?) {
        // Does nothing when extMessage or its resourcePath is null; the path is appended to the
        // resolved cloud base with no separator added.
        extMessage?.resourcePath?.let { path ->
            val resolvedUrl = "${ServerUrlResolver.resolveUrl(CloudServerUrl.CLOUD)}$path"
            val controller = voicePlayer
            // The playback call chosen depends on isVoiceUrl for the full URL; only
            // startPlaybackAt receives the message number.
            if (controller.isVoiceUrl(resolvedUrl)) {
                controller.startPlayback(resolvedUrl)
            } else {
                controller.startPlaybackAt(messageNo, resolvedUrl)
            }
        }
    }

    private fun onChatChannelChanged(channel: ChatChannel) {
        Log.d("###", "onChatChannelChanged $channel")
        // Clears the saved position so getScrollState falls back to the end of the new channel's
        // list.
        savedScrollState = MessageRoomScrollState(-1, -1)
        voicePlayer.sendChannelHeaders(channel.channelNo)
    }

    internal fun togglePrevMessageLoading() {
        // Reads the current value and writes back its opposite. fetchMoreMessages calls it once
        // before and once after its load.
        _prevMessageLoadingState.value = !(prevMessageLoadingState.value)
    }

    override fun onCleared() {
        voicePlayer.release()
    }
}
