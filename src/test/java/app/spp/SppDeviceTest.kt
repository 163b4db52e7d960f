/*
 * Drives push-to-talk Bluetooth accessories over shadowed RFCOMM sockets. A BluetoothDeviceManager
 * holding four accessory handlers picks a handler by device name, the handler connects its socket
 * and turns on SCO audio, and bytes fed into the socket start and stop talking. The effect is seen
 * in the rig engine's audio state. rig.until waits for each condition, because socket reads and
 * state changes happen outside the test thread.
 */
package app.spp

import android.Manifest
import android.bluetooth.BluetoothSocket
import android.media.AudioManager
import app.audio.BluetoothDeviceManager
import app.audio.DefaultDeviceHandler
import app.bluetooth.BPDeviceJabra
import com.google.common.collect.ImmutableSet
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ptt.device.DeviceRig
import ptt.device.ShadowRfcommDevice

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowRfcommDevice::class])
class SppDeviceTest {
    /**
     * A new rig is built for each test instance and closed after each test.
     */
    private val rig = DeviceRig()
    private val audio = rig.app.getSystemService(AudioManager::class.java)

    @After
    fun close() = rig.close()

    /**
     * Each call builds a fresh manager with the same four handlers, all bound to the rig's app and
     * listener.
     */
    private fun manager() = BluetoothDeviceManager(
        rig.app,
        ImmutableSet.of(SppDeviceAina(rig.app, rig.listener), SppDeviceScp960Plus(rig.app, rig.listener),
            BPDeviceJabra(rig.app, rig.listener), SppDeviceBonxStick(rig.app, rig.listener)),
    )

    @Test
    fun anAccessorysPushAndReleaseBytesStartAndStopTheTalk() {
        val device = rig.connectedDevice("APTT-100", "00:11:22:33:44:55")
        manager().onDeviceConnected(device)
        // The test writes into this socket's input and expects the handler to react. That relies
        // on the shadow returning the socket the handler connected.
        val socket: BluetoothSocket = device.createRfcommSocketToServiceRecord(SppDeviceBase.SPP_UUID)
        rig.until { socket.isConnected }
        assertTrue(audio.isBluetoothScoOn)

        // A press arrives as "P" with CRLF, while the release below is a bare "R" with no line
        // ending.
        shadowOf(socket).inputStreamFeeder.write("P\r\n".toByteArray())
        rig.until { rig.engine.audioState.value == State.TALKING }
        assertTrue(rig.talking)
        shadowOf(socket).inputStreamFeeder.write("R".toByteArray())
        rig.until { rig.engine.audioState.value == State.WAITING }
    }

    @Test
    fun aBonxSticksButtonBytesPressAndRelease() {
        val device = rig.connectedDevice("BN2-0042", "00:11:22:33:44:66")
        manager().onDeviceConnected(device)
        val socket = device.createRfcommSocketToServiceRecord(SppDeviceBase.SPP_UUID)
        rig.until { socket.isConnected }
        // For this device a two-byte frame of 0 and 7 is expected to press, and a single byte 8 to
        // release.
        shadowOf(socket).inputStreamFeeder.write(byteArrayOf(0, 7))
        rig.until { rig.engine.audioState.value == State.TALKING }
        shadowOf(socket).inputStreamFeeder.write(byteArrayOf(8))
        rig.until { rig.engine.audioState.value == State.WAITING }
    }

    @Test
    fun aCommandActsAsItWasReadThoughTheReaderReusesItsBufferAtOnce() {
        // The buffer is padded like a read buffer, and the length argument of 1 marks only its
        // first byte as valid.
        val buffer = "P".toByteArray().copyOf(1024)
        SppDeviceAina(rig.app, rig.listener).onDataReceived(buffer, 1)
        buffer[0] = '\n'.code.toByte() // the next read lands in the same buffer before the main thread runs
        rig.until { rig.engine.audioState.value == State.TALKING }
        buffer[0] = 'R'.code.toByte()
        // A release from a different accessory class ends the talk started by the first one, since
        // both post to the rig's shared engine.
        SppDeviceScp960Plus(rig.app, rig.listener).onDataReceived(buffer, 1)
        buffer[0] = '\n'.code.toByte()
        rig.until { rig.engine.audioState.value == State.WAITING }
    }

    @Test
    fun eachDeviceGetsTheHandlerOfItsNameAndNoneWithoutTheConnectPermission() {
        val manager = manager()
        // Each call creates a new connected device at the same address, so only the name decides
        // which handler is chosen.
        fun handler(name: String) = manager.findOrCreateDeviceHandler(rig.connectedDevice(name, "00:11:22:33:44:77"))?.javaClass
        assertEquals(SppDeviceAina::class.java, handler("APTT"))
        assertEquals(SppDeviceScp960Plus::class.java, handler("SCP960 Plus"))
        assertEquals(BPDeviceJabra::class.java, handler("Jabra Perform 45"))
        assertEquals(SppDeviceBonxStick::class.java, handler("BN2-0042"))
        // The same name in lower case falls back to the default handler, so name matching is
        // case-sensitive.
        assertEquals(DefaultDeviceHandler::class.java, handler("jabra perform 45"))

        // An unknown device still gets SCO turned on through the default handler. Disconnecting
        // turns SCO off and removes its handler.
        val other = rig.connectedDevice("Speaker", "00:11:22:33:44:88")
        manager.onDeviceConnected(other)
        assertTrue(audio.isBluetoothScoOn)
        manager.onDeviceDisconnected(other)
        assertFalse(audio.isBluetoothScoOn)
        assertNull(manager.findDeviceHandler(other))

        // With BLUETOOTH_CONNECT denied, no handler is returned even for a name that matched
        // before.
        shadowOf(rig.app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertNull(handler("APTT"))
    }
}
