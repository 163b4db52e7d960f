/*
 * Turns the push-to-talk engine's streams and the talk button's gestures into UI state for talk
 * screens. Button presses become talk start or stop requests, and engine, audio plugin and member
 * streams become StateFlows the UI observes. Start and stop requests run on a one-at-a-time IO
 * dispatcher and their failures are logged, while a missing record-audio permission raises a
 * one-shot dialog event instead. Subclasses must call the three protected observe methods, or talk
 * state, connection state and the member cache keep their initial values. The member cache is read
 * by the other-member and TTS handlers to label who is talking.
 */
package ptt.base

import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.PttEngine.PttEngineState
import com.rennedex.works.feature.ptt.data.PttTalkUiState
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager
import com.rennedex.works.feature.ptt.ui.setting.PttTalkGestureType
import com.rennedex.works.feature.ptt.ui.talk.data.PttConnectUiState
import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import logging.logger
import member.Member
import member.MemberListProvider
import permission.RecordAudioPermissionHandler
import settings.ptt.GestureSettingsStore

@OptIn(ExperimentalCoroutinesApi::class)
abstract class PttTalkableViewModel(
    private val application: Application,
    private val preference: GestureSettingsStore,
    internal val pttEngine: PttEngine,
    private val pttMemberProvider: MemberListProvider
) : AndroidViewModel(application) {

    /**
     * Holds the job of the latest start request only; stop requests are launched without being
     * stored here.
     */
    internal var talkJob: Job? = null
    /**
     * Parallelism of 1 means at most one start or stop request runs at a time, so a quick tap then
     * release cannot overlap on the engine.
     */
    private val talkDispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * Failures in talk launches are logged rather than crashing; the message object is built
     * lazily and formatted only when the logger invokes it.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        log.e(TalkApiErrorMessage(throwable))
    }

    /**
     * No replay or buffer: if nothing is collecting when startTalking emits, the dialog event is
     * dropped.
     */
    private val _permissionDialogLaunchEvent = MutableSharedFlow<Unit>()
    val permissionDialogLaunchEvent: SharedFlow<Unit> = _permissionDialogLaunchEvent.asSharedFlow()

    /**
     * Cold flow mapping elapsed seconds to a display string with a unit suffix; each collector of
     * the MySelfTalking state gets its own mapping.
     */
    private val speakingTimeFlow: Flow<String> = pttEngine.elapsedSeconds.map { "${it}초" }
    private var pttMemberList: List<PttMemberUiState> = emptyList()

    /**
     * Returns null until observePttMemberList has delivered a list or when the id is absent;
     * callers fall back to a default member state.
     */
    fun findMemberById(userId: Long): PttMemberUiState? {
        return pttMemberList.find { it.userId == userId }
    }

    private val _pttConnectState =
        MutableStateFlow<PttConnectUiState>(PttConnectUiState.Connecting)
    val pttConnectState: StateFlow<PttConnectUiState> = _pttConnectState.asStateFlow()

    private val _pttTalkUiState =
        MutableStateFlow<PttTalkUiState>(PttTalkUiState.Standby)
    val pttTalkUiState: StateFlow<PttTalkUiState> = _pttTalkUiState.asStateFlow()

    /**
     * Both disconnect kinds reset talk state to Standby; every other engine state leaves it as is.
     * Called before the connection state is updated, so overrides still see the previous
     * pttConnectState.
     */
    open fun onEngineStateChanged(state: PttEngineState) {
        when (state) {
            PttEngineState.DISCONNECTED_BY_USER -> _pttTalkUiState.value = PttTalkUiState.Standby
            PttEngineState.DISCONNECTED_BY_EXTERNAL -> _pttTalkUiState.value = PttTalkUiState.Standby
            else -> {}
        }
    }

    open fun onSelfTalkingStarted() {
        _pttTalkUiState.value = PttTalkUiState.MySelfTalking(speakingTimeFlow)
    }

    open fun onStandby() {
        _pttTalkUiState.value = PttTalkUiState.Standby
    }

    /**
     * Only clears other-member and TTS talking; the user's own talk is left for the audio plugin's
     * WAITING state to end.
     */
    open fun resetTalkingStateIfIdle() {
        if (pttTalkUiState.value !is PttTalkUiState.MySelfTalking) {
            _pttTalkUiState.value = PttTalkUiState.Standby
        }
    }

    open fun onOtherMemberTalking(userId: Long, member: Member?) {
        val uiState = findMemberById(userId)
        _pttTalkUiState.value = PttTalkUiState.OtherMemberTalking(uiState ?: PttMemberUiState())
    }

    open fun onTtsTalking(userId: Long, member: Member?) {
        val uiState = findMemberById(userId)
        _pttTalkUiState.value = PttTalkUiState.TtsTalking(uiState ?: PttMemberUiState())
    }

    /**
     * Hold mode starts on press. Tap mode toggles by plugin state: WAITING starts, TALKING stops,
     * any other plugin state ignores the tap.
     */
    fun onTalkButtonClicked() {
        when (preference.getGestureType()) {
            PttTalkGestureType.HOLD_TO_TALK -> startTalking()

            PttTalkGestureType.TAP_TO_TALK -> {
                when (pttEngine.pluginEventReceiver().value) {
                    PttAudioPluginManager.State.WAITING -> startTalking()
                    PttAudioPluginManager.State.TALKING -> {
                        viewModelScope.launch(talkDispatcher + exceptionHandler) {
                            pttEngine.requestTalkStop()
                        }
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Only hold mode stops on release; in tap mode the release is ignored because the next tap
     * stops.
     */
    fun onTalkButtonReleased() {
        when (preference.getGestureType()) {
            PttTalkGestureType.HOLD_TO_TALK -> {
                viewModelScope.launch(talkDispatcher + exceptionHandler) {
                    pttEngine.requestTalkStop()
                }
            }

            else -> {}
        }
    }

    /**
     * Read as "if checkSelfPermission equals GRANTED": granted launches the start request,
     * anything else emits the permission dialog event.
     */
    fun startTalking() {
        val permission = RecordAudioPermissionHandler.permissions
        when (PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(application, permission[0]) -> {
                talkJob = viewModelScope.launch(
                    context = talkDispatcher + exceptionHandler
                ) {
                    pttEngine.requestTalkStart()
                }
            }

            else -> {
                viewModelScope.launch {
                    _permissionDialogLaunchEvent.emit(Unit)
                }
            }
        }
    }

    /**
     * collectLatest cancels a still-running handler when a newer plugin state arrives; the UI
     * moves to MySelfTalking or Standby from this stream, not from button clicks.
     */
    protected fun observeAudioPluginState() {
        viewModelScope.launch {
            pttEngine.pluginEventReceiver().collectLatest { state ->
                when (state) {
                    PttAudioPluginManager.State.WAITING -> onStandby()
                    PttAudioPluginManager.State.TALKING -> onSelfTalkingStarted()
                    else -> {}
                }
            }
        }
    }

    /**
     * Consecutive equal engine states are skipped. For example CONNECTED then RECONNECTING keeps
     * Connected on screen, and DISCONNECTED_BY_USER returns it to Init.
     */
    protected fun observePttConnectState() {
        viewModelScope.launch {
            pttEngine.engineState()
                .distinctUntilChanged(PttEngineState::equals)
                .collect { newState ->
                    onEngineStateChanged(newState)
                    _pttConnectState.value = when (newState) {
                        PttEngineState.INIT -> PttConnectUiState.Init
                        PttEngineState.CONNECTING -> PttConnectUiState.Connecting
                        PttEngineState.CONNECTED -> PttConnectUiState.Connected
                        PttEngineState.DISCONNECTED_BY_USER -> PttConnectUiState.Init
                        // keep the last shown connection state while the engine recovers
                        PttEngineState.DISCONNECTED_BY_EXTERNAL -> pttConnectState.value
                        PttEngineState.RECONNECTING -> pttConnectState.value
                    }
                }
        }
    }

    /**
     * Each emitted user list replaces the whole cache.
     */
    protected fun observePttMemberList() {
        viewModelScope.launch {
            pttMemberProvider.getChatUsers().collectLatest { chatUsers ->
                pttMemberList = chatUsers.map { it.toUiState(false) }
            }
        }
    }

    companion object {
        private val log = logger<PttTalkableViewModel.Companion>()
    }
}
