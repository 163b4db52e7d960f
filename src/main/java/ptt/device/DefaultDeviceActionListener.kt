/*
 * Turns device button events into PTT talk start and stop requests, choosing behaviour from the
 * stored gesture type. With hold-to-talk, a press starts talking and a release stops it. With
 * tap-to-talk, a press toggles, and a media button press always toggles, based on the engine's
 * current audio state. Each request runs on a one-at-a-time IO dispatcher, and a stop first waits
 * for the latest start job.
 */
package ptt.device

import dagger.Lazy
import logging.Loggers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import settings.ptt.GestureSettingsStore
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager
import com.rennedex.works.feature.ptt.ui.setting.PttTalkGestureType

class DefaultDeviceActionListener(
    private val pttEngine: Lazy<PttEngine>,
    private val pttPreference: Lazy<GestureSettingsStore>,
) : DeviceActionListener {
    /**
     * Holds the most recent start launch so that stopTalking can wait for it to finish.
     */
    private var talkJob: Job? = null

    // 말하기 시작/중지 작업이 순서대로 실행되도록 병렬성을 1로 제한
    private val talkDispatcher = Dispatchers.IO.limitedParallelism(1)

    private val exceptionHandler =
        CoroutineExceptionHandler { _, err ->
            log.error { "ptt error occurred in device : $this ${pttEngine.hashCode()} $err" }
        }

    override fun onReleased() {
        when (pttPreference.get().getGestureType()) {
            PttTalkGestureType.HOLD_TO_TALK -> {
                CoroutineScope(talkDispatcher + exceptionHandler).launch {
                    this@DefaultDeviceActionListener.stopTalking()
                }
            }

            else -> {
            }
        }
    }

    override fun onMediaButtonPressed() {
        this.toggleTalking()
    }

    override fun onPressed() {
        when (pttPreference.get().getGestureType()) {
            PttTalkGestureType.HOLD_TO_TALK -> this.startTalking()

            PttTalkGestureType.TAP_TO_TALK -> this.toggleTalking()

            else -> {
            }
        }
    }

    fun startTalking() {
        talkJob =
            CoroutineScope(talkDispatcher + exceptionHandler).launch {
                pttEngine.get().requestTalkStart()
            }
    }

    fun toggleTalking() {
        when (pttEngine.get().audioState.value) {
            PttAudioPluginManager.State.WAITING -> {
                this.startTalking()
            }

            PttAudioPluginManager.State.TALKING -> {
                CoroutineScope(talkDispatcher + exceptionHandler).launch {
                    this@DefaultDeviceActionListener.stopTalking()
                }
            }

            else -> {
            }
        }
    }

    private suspend fun stopTalking() {
        // Joining first makes requestTalkStop follow a start request still in progress; if nothing
        // has started yet, talkJob is null and the stop is sent at once.
        talkJob?.join()
        pttEngine.get().requestTalkStop()
    }

    companion object {
        private val log = Loggers.of<DefaultDeviceActionListener>()
    }
}
