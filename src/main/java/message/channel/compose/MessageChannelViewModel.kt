/*
 * Keeps the channel list screen state in step with the channel repository. On creation it requests
 * the visible channel list and collects the repository's channel list flow, applying restriction
 * policy to each emission before mapping it into UI states. The current channel number in
 * myChannelNo decides which entry is flagged as the user's channel, and updateMyChannelNo re-flags
 * the existing list without waiting for a new emission. Quitting, joining and PTT start or stop go
 * through the chat engine and PTT interface, and every failure in these coroutines is logged and
 * signalled as a Unit error event.
 */
package message.channel.compose

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ptt.PttInterface
import app.ptt.PttPolicyInterface
import chat.ChatEngine
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.message.channel.data.MessageChannelInfo
import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import com.rennedex.works.feature.message.chat.data.chatroom.ChannelExtras
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.Logger2
import logging.LoggerFactory

class MessageChannelViewModel(
    application: Application,
    private val channelRestrictManager: ChannelRestrictManager,
    internal val chatEngine : ChatEngine,
    private val pttInterface : PttInterface,
    private val pttPolicyInterface: PttPolicyInterface,
    private val channelRepository: MessageChannelRepository
) : AndroidViewModel(application) {
    companion object {
        private val tag = Companion::class.simpleName
        internal val log: Logger2 = LoggerFactory.getLogger("Chat")
    }

    /**
     * Null means no current channel; it is read when mapping UI states and in quitChannel to
     * decide whether to disconnect.
     */
    private var myChannelNo: Long? = null
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        handleException(throwable)
    }
    private val mutex = Mutex()


    private val _myChannelUiState = MutableStateFlow<MessageChannelUiState?>(null)
    val myChannelUiState: StateFlow<MessageChannelUiState?> =
        _myChannelUiState.asStateFlow()

    private val _channelListUiState = MutableStateFlow<List<MessageChannelUiState>?>(null)
    val channelListUiState: StateFlow<List<MessageChannelUiState>?> = _channelListUiState.asStateFlow()

    /**
     * With replay = 1 a late collector still receives the last error, so fetchChannelList emits
     * null first to clear a replayed error.
     */
    private val _errorUiState = MutableSharedFlow<Unit?>(replay = 1)
    val errorUiState: SharedFlow<Unit?> = _errorUiState.asSharedFlow()

    init {
        fetchChannelList()

        viewModelScope.launch {
            // collectLatest cancels unfinished work for an older list when a new one arrives, and
            // restrictions are applied before mapping so each item's restricted timer is read
            // after applyRestrictions has seen this list.
            channelRepository.channelListStateFlow.collectLatest { channelList ->
                applyChannelRestrictions(channelList)

                // UI 상태 업데이트 (MessageChannelInfo -> MessageChannelUiState 변환)
                _channelListUiState.value = channelList?.map { channelInfo ->
                    channelInfo.toUiState(
                        myChannelNo = this@MessageChannelViewModel.myChannelNo,
                        restrictedTimer = channelRestrictManager.getRestrictedTimer(channelInfo.channelNo)
                    )
                }

                // 내 채널 UI 상태 업데이트
                _myChannelUiState.value = channelListUiState.value
                    ?.firstOrNull { uiState -> uiState.isMyChannel }
            }
        }
        viewModelScope.launch {
            ObserveChatChannelInfo(this@MessageChannelViewModel).observe()
        }
    }

    private fun applyChannelRestrictions(channelList: List<MessageChannelInfo>?) {
        // A null list is passed to the restrict manager as empty, while the UI list itself stays
        // null.
        val safeChannelList = channelList ?: emptyList()
        val settingsProvider = pttPolicyInterface.getRestrictPolicy()
        channelRestrictManager.applyRestrictions(safeChannelList, settingsProvider)
    }

    fun fetchChannelList() {
        viewModelScope.launch(exceptionHandler) {
            // 이전 오류 상태 초기화
            _errorUiState.emit(null)
            // The call's result is not used here; UI state changes only through the collector of
            // channelListStateFlow started in init.
            channelRepository.fetchVisibleChannelList(limit = 50)
        }
    }

    private suspend fun loadChannelList() {
        channelRepository.syncChannelList(limit = 50)
    }

    fun refreshChannelList() {
        viewModelScope.launch(exceptionHandler) {
            loadChannelList()
        }
    }

    fun findChannelUiState(channelNo: Long) : MessageChannelUiState? {
        return channelListUiState.value?.firstOrNull { it.channelNo == channelNo }
    }

    fun quitChannel(channelNo: Long) {
        viewModelScope.launch(exceptionHandler) {
            // The engine is detached and recording stopped only when the quit channel is the one
            // marked as mine; myChannelNo itself is not cleared here.
            myChannelNo?.let {
                if (channelNo == it)
                    disconnectPttAndEngine(channelNo)
            }

            channelRepository.quitChannel(channelNo)
        }
    }

    private suspend fun disconnectPttAndEngine(channelNo: Long) {
        chatEngine.detach()
        pttInterface.stopRecording()  // PTT 인스턴스 정리
    }



    /**
     * 채팅방으로 입장
     */
    fun joinChannelThrottled(channelNo: Long) {
        viewModelScope.launch(exceptionHandler) {
            // 입장 중복 요청 방지: 처리 후 2초 동안 잠금 유지
            if (mutex.tryLock()) {
                try {
                    chatEngine.observeChannel(channelNo)
                } finally {
                    delay(2000L)
                    mutex.unlock()
                }
            }
        }
    }

    internal suspend fun joinPttChannel(channelNo: Long?, channelName: String?, channelExtras: ChannelExtras?) {

        // Does nothing when either the channel number or the PTT instance is null.
        channelNo ?: return
        val ptt = channelExtras?.pttInstance ?: return
        pttInterface.startRecording(ptt,channelNo,channelName)

    }

    /**
     * 현재 참여 중인 채널 번호를 업데이트하고 UI 상태를 갱신
     */
    internal fun updateMyChannelNo(channelNo: Long?) {
        myChannelNo = channelNo
        val existingChannels = channelListUiState.value ?: return

        // 기존 채널 리스트와 선택 포인터를 업데이트
        val updatedChannels = existingChannels.toMutableList()
        // The match is taken from the list before replaceAll, so its flag may be stale;
        // copyWithMyChannel sets it true. If channelNo is null or not in the list, every entry is
        // unflagged and my channel state becomes null.
        val updatedPtr = updatedChannels.firstOrNull { info -> info.channelNo == channelNo }
        updatedChannels.replaceAll { it.copy(isMyChannel = it.channelNo == channelNo) }
        _channelListUiState.value = updatedChannels

        val updatedMyChannelUiState = updatedPtr?.let { MessageChannelUiState.copyWithMyChannel(it, true) }
        _myChannelUiState.value = updatedMyChannelUiState


    }

    private fun handleException(throwable: Throwable) {
        // emit suspends, so the error handler launches a coroutine to log and publish the error.
        viewModelScope.launch {
            log.error { "$tag CoroutineExceptionHandler exception : $throwable" }

            _errorUiState.emit(Unit)
        }
    }
}
