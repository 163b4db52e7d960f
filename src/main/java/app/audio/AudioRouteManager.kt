package app.audio

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.rennedex.works.feature.device.data.PttAudioRoute
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Chooses the PTT audio route by itself: a Bluetooth headset's SCO link when one is connected (its
 * handler starts the link), else the speaker, else the earpiece; the speakerphone follows the choice.
 * DeviceService runs it while the accessories are kept (start, stop), as the output devices come
 * and go; the setting screen shows the selected route.
 */
class AudioRouteManager(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val selectedAudioRoute = MutableStateFlow(routeOf(outputTypes()))

    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) = selectRoute()

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) = selectRoute()
    }

    fun getSelectedAudioRoute(): StateFlow<PttAudioRoute> = selectedAudioRoute

    fun start() {
        audioManager.registerAudioDeviceCallback(deviceCallback, Handler(Looper.getMainLooper()))
        selectRoute()
    }

    fun stop() = audioManager.unregisterAudioDeviceCallback(deviceCallback)

    private fun selectRoute() {
        val route = routeOf(outputTypes())
        audioManager.isSpeakerphoneOn = route == PttAudioRoute.SPEAKER
        selectedAudioRoute.value = route
    }

    private fun outputTypes() = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).map { it.type }

    private fun routeOf(outputs: List<Int>) = when {
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO in outputs -> PttAudioRoute.BLUETOOTH
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER in outputs -> PttAudioRoute.SPEAKER
        else -> PttAudioRoute.EARPIECE
    }
}
