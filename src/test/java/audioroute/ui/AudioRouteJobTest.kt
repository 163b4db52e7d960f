/*
 * Starts AudioRouteManager on the shadow audio manager and renders AudioRouteSheet in a
 * ComposeScreen. It checks the route label on screen and the speakerphone flag as a Bluetooth SCO
 * output is added and removed, and the earpiece fallback when no output device exists.
 */
package audioroute.ui

import android.app.Application
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import app.audio.AudioRouteManager
import com.rennedex.works.feature.device.data.PttAudioRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import ptt.ComposeScreen

/**
 * The audio-route setting row over the route manager, as the graph builds them, on Android's audio
 * manager (Robolectric's: the output devices as they come and go).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioRouteJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Only the device type is set. These two types are what the manager tells apart.
     */
    private val speaker = device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
    private val headset = device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)

    private fun device(type: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build()

    /**
     * The route label is taken as the text right after "Audio output". If that title were missing,
     * indexOf would give -1 and the first text would be read.
     */
    private fun ComposeScreen.route() = texts()[texts().indexOf("Audio output") + 1]

    @Test
    fun theRowShowsTheRouteChosenAsHeadsetsComeAndGo() {
        // The speaker is added before start with callbacks off, so the manager finds it by
        // querying. The headset below passes true, which notifies the registered callbacks.
        shadowOf(audioManager).addOutputDevice(speaker, false)
        val manager = AudioRouteManager(app)
        manager.start()
        val screen = ComposeScreen { AudioRouteSheet(viewModel = AudioRouteViewModel(manager)) }
        assertEquals("Speaker", screen.route())
        assertTrue(audioManager.isSpeakerphoneOn)

        shadowOf(audioManager).addOutputDevice(headset, true)
        // Idling lets the manager's update reach the view model and recompose the sheet before the
        // label is read.
        screen.idle()
        assertEquals("Bluetooth headset", screen.route())
        // Routing to the Bluetooth headset turns speakerphone off, and removing the headset turns
        // it back on.
        assertFalse(audioManager.isSpeakerphoneOn)

        shadowOf(audioManager).removeOutputDevice(headset, true)
        screen.idle()
        assertEquals("Speaker", screen.route())
        assertTrue(audioManager.isSpeakerphoneOn)
    }

    @Test
    fun withoutHeadsetOrSpeakerTheEarpiece() {
        // Speakerphone is switched on before start. With no output devices, start chooses the
        // earpiece and switches speakerphone off.
        audioManager.isSpeakerphoneOn = true
        val manager = AudioRouteManager(app)
        manager.start()
        assertEquals(PttAudioRoute.EARPIECE, manager.getSelectedAudioRoute().value)
        assertFalse(audioManager.isSpeakerphoneOn)
    }
}
