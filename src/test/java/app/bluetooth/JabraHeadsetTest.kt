/*
 * Drives a headset connection end to end under Robolectric. The device class connects a fake
 * connected Bluetooth device. The headset's setup and button presses arrive as vendor-specific AT
 * broadcasts. The test then follows SCO audio, SDK mode, the configuration log that reaches the
 * stub backend and the PTT engine's talk state. Every media player created during the test is
 * collected, so connecting counts as done once the rig's tick sound is playing.
 */
package app.bluetooth

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import backend.HeadsetLogRoutes
import bluetooth.headset.HeadsetImpl
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import ptt.device.DeviceRig
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JabraHeadsetTest {
    private val rig = DeviceRig()
    private val audio = rig.app.getSystemService(AudioManager::class.java)

    /**
     * Holds every ShadowMediaPlayer created during the test. The connect step is recognised by
     * finding one whose data source is rig.tick and whose state is STARTED.
     */
    private val ticks = Collections.synchronizedList(mutableListOf<ShadowMediaPlayer>())

    init {
        // Registered in the constructor so it is already in place when connectHeadset creates the
        // tick's player.
        ShadowMediaPlayer.setCreateListener { _, player -> ticks += player }
    }

    @After
    fun close() = rig.close()

    /** The headset's vendor-specific AT events, as the headset profile broadcasts them. */
    private fun headsetSays(vararg args: Any) {
        // Every event's arguments start with "BP", so headsetSays("MODE", 2) broadcasts the array
        // ["BP", "MODE", 2].
        rig.app.sendBroadcast(
            Intent(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
                .putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS, arrayOf("BP", *args)),
        )
        // Idling the session lets the app handle the event before the caller's next assertion
        // reads headset or engine state.
        rig.session.idle()
    }

    @Test
    fun theHeadsetConnectsTakesSdkModeLogsItsConfigurationAndItsButtonTalks() {
        val device = rig.connectedDevice("Jabra Perform 45", "3C:68:16:00:00:01")
        val jabra = BPDeviceJabra(rig.app, rig.listener)
        jabra.connectHeadset(device)
        assertTrue(audio.isBluetoothScoOn)
        val headset = HeadsetImpl.instance
        // The tick playing marks the end of connecting, so the device is compared only after it.
        rig.until { ticks.any { it.dataSource == rig.tick && it.state == ShadowMediaPlayer.State.STARTED } }
        assertEquals(device, headset.device)

        // The connection state is checked as CONNECTED right after ENDINIT has been handled.
        headsetSays("ENDINIT")
        assertEquals(BluetoothProfile.STATE_CONNECTED, headset.connectionState)
        headsetSays("APPKEY", "SDK")
        headsetSays("MODE", 2)
        // SDK mode is asserted only after ENDSTATE closes the APPKEY and MODE sequence.
        headsetSays("ENDSTATE")
        assertTrue(headset.sdkModeEnabled())
        val logs = rig.session.backend.service<HeadsetLogRoutes>()
        rig.until { logs.entries().isNotEmpty() }
        // single() demands exactly one entry. Its mode "2" echoes the MODE event, and headset_uid
        // is the device's address.
        val entry = logs.entries().single()
        assertEquals(listOf("pb_config", "2", "3C:68:16:00:00:01", rig.app.packageName),
            listOf(entry["type"], entry["mode"], entry["headset_uid"], entry["app_id"]))

        // "P" is the button press that moves the engine to TALKING, and "R" is the release that
        // returns it to WAITING.
        headsetSays("PTT", "P")
        rig.until { rig.engine.audioState.value == State.TALKING }
        assertTrue(rig.talking)
        headsetSays("PTT", "R")
        rig.until { rig.engine.audioState.value == State.WAITING }

        jabra.disconnectHeadset()
        assertFalse(headset.sdkModeEnabled())
        assertFalse(audio.isBluetoothScoOn)
        // The state is read as DISCONNECTED only after the main looper's clock has moved on one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, headset.connectionState)
        assertEquals(null, headset.classicReceiver)
    }
}
