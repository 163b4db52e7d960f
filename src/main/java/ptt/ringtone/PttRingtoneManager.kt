/*
 * Plays short sound cues for push-to-talk mic events and engine state changes. Each cue gets a new
 * MediaPlayer that releases itself on completion or error. An external disconnect starts one
 * coroutine in intervalRingtoneJob that repeats its cue every five seconds until a connect, a user
 * disconnect or stopIntervalRingtone cancels it.
 */
package ptt.ringtone

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import kotlinx.coroutines.SupervisorJob
import com.rennedex.works.feature.ptt.PttEngine.PttEngineState
import com.rennedex.works.feature.ptt.event.PttEngineMicEvent
import com.rennedex.works.feature.ptt.ringtone.PttRingtoneType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PttRingtoneManager(private val context: Context) {
    /**
     * SupervisorJob keeps a failed child coroutine from cancelling the scope, so later repeat jobs
     * can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private var intervalRingtoneJob: Job? = null

    fun stopIntervalRingtone() {
        intervalRingtoneJob?.cancel()
    }

    fun playRingtone(type: PttRingtoneType) {
        val uri = Uri.parse("android.resource://${context.packageName}/${type.rawRes}")
        MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            setDataSource(context, uri)
            // prepare() is synchronous, so it blocks the caller until the resource is ready.
            prepare()
            setOnCompletionListener { it.release() }
            setOnErrorListener { mp, _, _ ->
                mp.release()
                // Returning true marks the error handled, so the completion listener is not called
                // and release runs once.
                true
            }
            start()
        }
    }

    fun onMicEvent(event: PttEngineMicEvent) {
        when (event) {
            is PttEngineMicEvent.MicAcquireSuccess -> playRingtone(PttRingtoneType.ACQUIRE_MIC_SUCCESS)
            is PttEngineMicEvent.MicAcquireFail -> playRingtone(PttRingtoneType.ACQUIRE_MIC_FAIL)
            is PttEngineMicEvent.MicReleaseSuccess -> playRingtone(PttRingtoneType.RELEASE_MIC)
            else -> {
            }
        }
    }

    fun onEngineStateChanged(state: PttEngineState) {
        when (state) {
            PttEngineState.CONNECTED -> {
                intervalRingtoneJob?.cancel()
                playRingtone(PttRingtoneType.CONNECT)
            }

            PttEngineState.DISCONNECTED_BY_USER -> {
                intervalRingtoneJob?.cancel()
            }

            PttEngineState.DISCONNECTED_BY_EXTERNAL -> {
                // An active repeat job is kept, so repeated external disconnects never start a
                // second loop.
                if (intervalRingtoneJob?.isActive == true) return
                // repeat the disconnect ringtone every 5 seconds while the job stays active
                intervalRingtoneJob = scope.launch {
                    playRingtone(PttRingtoneType.DISCONNECTED_BY_EXTERNAL)
                    delay(5000L)
                    // Cancelling the job ends the loop, either at this check or by delay throwing
                    // cancellation.
                    while (intervalRingtoneJob?.isActive == true) {
                        playRingtone(PttRingtoneType.DISCONNECTED_BY_EXTERNAL)
                        delay(5000L)
                    }
                }
            }

            else -> {
            }
        }
    }
}
