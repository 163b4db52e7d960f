package com.rennedex.works.feature.ptt

import app.ptt.acquire_mic_coroutine
import app.ptt.ptt_engine_first_ref
import app.ptt.ptt_engine_second_ref
import app.ptt.runVoiceTimerCoroutine
import com.rennedex.works.feature.ptt.api.PttApiClient
import com.rennedex.works.feature.ptt.api.result.AcquireMicResult
import com.rennedex.works.feature.ptt.data.PttChannel
import com.rennedex.works.feature.ptt.event.PttEngineKickOutEvent
import com.rennedex.works.feature.ptt.event.PttEngineMicEvent
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager
import com.rennedex.works.feature.ptt.plugin.startTalking
import com.rennedex.works.feature.ptt.plugin.stopTalking
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.LoggerFactory
import ptt.audiobridge.PttMemberListObserver
import ptt.signaling.PttSignalingManager

/**
 * The push-to-talk session of one channel: it opens the signaling socket to the channel's PTT
 * instance, starts the AudioBridge and recorder plugins and joins the channel's room; the user takes
 * the floor (requestTalkStart: the server's mic lock, then recording and unmuting) and gives it back
 * (requestTalkStop; the lock is released with the recording once the recorder is done).
 */
class PttEngine(
    val pttApiClient: PttApiClient,
    private val signalingManager: PttSignalingManager,
    private val audioPluginManager: PttAudioPluginManager,
) {
    enum class PttEngineState {
        INIT,
        CONNECTING,
        CONNECTED,
        RECONNECTING,
        DISCONNECTED_BY_USER,
        DISCONNECTED_BY_EXTERNAL,
    }

    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + PttCoroutineExceptionHandler(CoroutineExceptionHandler),
    )

    private val state = MutableStateFlow(PttEngineState.INIT)
    private val channel = MutableStateFlow<PttChannel?>(null)

    /** Seconds of the current talk (the voice timer). */
    val elapsedSeconds = MutableStateFlow(0)

    private val _micEvents = MutableSharedFlow<PttEngineMicEvent>()
    val micEvents: SharedFlow<PttEngineMicEvent> = _micEvents.asSharedFlow()

    private val _kickOutEvents = MutableSharedFlow<PttEngineKickOutEvent>()
    val kickOutEvents: SharedFlow<PttEngineKickOutEvent> = _kickOutEvents.asSharedFlow()

    val channelId: Long?
        get() = channel.value?.channelNo

    private var micJob: Job? = null
    private var voiceTimerJob: Job? = null
    private var memberListJob: Job? = null

    init {
        scope.launch { observeRecordEvent() }
        scope.launch { observePluginStateEvent() }
    }

    fun engineState(): StateFlow<PttEngineState> = state

    fun currentChannel(): StateFlow<PttChannel?> = channel

    fun pluginEventReceiver(): StateFlow<PttAudioPluginManager.State> = audioPluginManager.state

    /**
     * The user numbers in the channel's AudioBridge room, asked once the session is in the room: while
     * (re)connecting, the plugin has no session yet or still holds the ended one's ids.
     */
    suspend fun fetchConnectedMemberIds(channelNo: String): List<Long> {
        state.first { it != PttEngineState.CONNECTING && it != PttEngineState.RECONNECTING }
        return audioPluginManager.audioBridgePlugin.getParticipantsUserId(channelNo.toLong())
    }

    /** Whether the user is talking now (TALKING) or not (WAITING). */
    val audioState: StateFlow<PttAudioPluginManager.State>
        get() = audioPluginManager.state

    fun updateEngineState(newState: PttEngineState) {
        state.value = newState
    }

    /** host: the channel's PTT instance; when the channel names none, the PTT API is asked for it. */
    suspend fun join(userNo: Long, channelNo: Long, host: String, title: String) {
        val pttChannel = PttChannel(userNo, channelNo, title, "")
        // CONNECTING first: whoever sees the new channel waits for its session (fetchConnectedMemberIds).
        updateEngineState(PttEngineState.CONNECTING)
        channel.value = pttChannel
        audioPluginManager.recordPlugin.channelNo = channelNo
        connectSession(pttChannel) {
            val instanceHost = host.ifEmpty { pttApiClient.getPttInstance(channelNo) }
            signalingManager.connect(instanceHost, ptt_engine_first_ref(this))
        }
    }

    /** After the socket broke (onSocketConnectBroken): the socket again, then new plugin sessions. */
    suspend fun reconnect() {
        val pttChannel = channel.value ?: return
        updateEngineState(PttEngineState.RECONNECTING)
        connectSession(pttChannel) {
            signalingManager.reconnect(ptt_engine_second_ref(this)).also { if (it) audioPluginManager.stop() }
        }
    }

    private suspend fun connectSession(pttChannel: PttChannel, connectSocket: suspend () -> Boolean) {
        val connected = try {
            connectSocket() && audioPluginManager.start(scope) && joinGroup(pttChannel)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            log.warn { "connect failed : $e" }
            false
        }
        updateEngineState(if (connected) PttEngineState.CONNECTED else PttEngineState.DISCONNECTED_BY_EXTERNAL)
    }

    private suspend fun joinGroup(pttChannel: PttChannel): Boolean {
        memberListJob?.cancel()
        memberListJob = scope.launch { PttMemberListObserver(audioPluginManager.audioBridgePlugin).run() }
        audioPluginManager.audioBridgePlugin.joinGroup(pttChannel.userNo, pttChannel.channelNo)
        return true
    }

    /** The signaling socket failed: recover it, unless the channel was left. */
    fun restartMic() {
        if (channel.value == null) return
        scope.launch { onSocketConnectBroken() }
    }

    suspend fun leaveChannel() {
        stopJobs()
        if (channel.value != null) {
            audioPluginManager.audioBridgePlugin.leaveGroup()
            audioPluginManager.stop()
            signalingManager.disconnect()
        }
        channel.value = null
        updateEngineState(PttEngineState.DISCONNECTED_BY_USER)
    }

    /** Ends the session without leaving the room first, and starts over from INIT. */
    suspend fun reset() {
        stopJobs()
        if (channel.value != null) {
            audioPluginManager.stop()
            signalingManager.disconnect()
        }
        channel.value = null
        updateEngineState(PttEngineState.INIT)
    }

    private suspend fun stopJobs() {
        micJob?.cancel()
        memberListJob?.cancel()
        stopVoiceTimer()
    }

    /** Takes the floor: the server's mic lock (kept by asking again every 10 s), then talking. */
    suspend fun requestTalkStart(): Boolean {
        val result = pttApiClient.acquireMic(channelId)
        if (result != AcquireMicResult.SUCCESS) {
            val reason = when (result) {
                AcquireMicResult.NETWORK_ERROR -> PttEngineMicEvent.MicAcquireFail.Reason.NETWORK_ERROR
                AcquireMicResult.MIC_LOCK_ERROR -> PttEngineMicEvent.MicAcquireFail.Reason.LOCK_MIC_ERROR
                else -> PttEngineMicEvent.MicAcquireFail.Reason.TEMPORARY_ERROR
            }
            _micEvents.emit(PttEngineMicEvent.MicAcquireFail(reason))
            return false
        }
        _micEvents.emit(PttEngineMicEvent.MicAcquireSuccess)
        micJob?.cancel()
        micJob = scope.launch { acquire_mic_coroutine(this@PttEngine) }
        return audioPluginManager.startTalking().also {
            if (!it) {
                micJob?.cancel()
                // A recording that did start is stopped, and its RECORD_DONE releases the mic.
                if (audioPluginManager.state.value != PttAudioPluginManager.State.TALKING) {
                    audioPluginManager.stopTalking()
                }
            }
        }
    }

    /** Stops talking; the mic lock is released when the recorder reports the recording done. */
    suspend fun requestTalkStop(): Boolean {
        micJob?.cancel()
        return audioPluginManager.stopTalking()
    }

    /** The talk's recording is done: the mic is released with it, and the release is reported. */
    suspend fun onRecordDone() {
        val event = try {
            if (pttApiClient.releaseMic(channelId, audioPluginManager.recordPlugin.recordingId)) {
                PttEngineMicEvent.MicReleaseSuccess
            } else {
                PttEngineMicEvent.MicReleaseFail()
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PttEngineMicEvent.MicReleaseFail(e.toString())
        }
        _micEvents.emit(event)
    }

    suspend fun kickOut(event: PttEngineKickOutEvent) {
        _kickOutEvents.emit(event)
    }

    fun onTalkingState() {
        voiceTimerJob?.cancel()
        voiceTimerJob = scope.launch { runVoiceTimerCoroutine(this@PttEngine) }
    }

    suspend fun onWaitingState() = stopVoiceTimer()

    private suspend fun stopVoiceTimer() {
        voiceTimerJob?.cancelAndJoin()
        elapsedSeconds.value = 0
    }

    /** A talk is limited to a minute: the floor is given back. */
    fun onVoiceTimerFinished() {
        scope.launch { requestTalkStop() }
    }

    companion object {
        val log = LoggerFactory.getLogger("PttEngine")
    }
}
