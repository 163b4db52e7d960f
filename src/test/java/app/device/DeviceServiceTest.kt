/*
 * Drives DeviceService under Robolectric, with a DeviceRig providing the Bluetooth adapter, the
 * RFCOMM shadow and the PTT engine. The test app's inject hook hands the service the managers
 * built in init, so the test reads the same AudioRouteManager that the service uses. The starter
 * only asks the platform for the service, and started() builds the service from that recorded
 * intent. The tests connect an accessory, move audio to Bluetooth, talk with the PTT key
 * broadcast, and check the cleanup after stopAll and the wait for the connect permission.
 */
package app.device

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.view.KeyEvent
import app.audio.AudioRouteManager
import app.audio.BluetoothDeviceManager
import app.audio.MediaButtonManager
import app.spp.SppDeviceAina
import app.spp.SppDeviceBase
import com.google.common.collect.ImmutableSet
import com.rennedex.works.feature.device.DeviceService
import com.rennedex.works.feature.device.data.PttAudioRoute
import com.rennedex.works.feature.device.receiver.KyoceraBroadcastReceiver
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import ptt.device.DeviceRig
import ptt.device.ShadowRfcommDevice

@RunWith(RobolectricTestRunner::class)
@Config(application = DeviceServiceTestApp::class, shadows = [ShadowRfcommDevice::class])
class DeviceServiceTest {
    /**
     * One rig per test, and close() releases it after each test.
     */
    private val rig = DeviceRig()
    private val app = rig.app as DeviceServiceTestApp
    private val starter = DeviceServiceStarter(app)
    /**
     * The accessory's socket is created against the SPP UUID; its isConnected is what the tests
     * wait on to see the service's connection.
     */
    private val accessory = rig.adapter.getRemoteDevice("00:11:22:33:44:55")
    private val socket = accessory.createRfcommSocketToServiceRecord(SppDeviceBase.SPP_UUID)
    private val routes = AudioRouteManager(app)
    /**
     * A SCO output device, added to and removed from the audio manager to move the audio route.
     */
    private val headsetAudio = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build()

    /**
     * The hook is set before any service exists, so each DeviceService created later is injected
     * with these instances.
     */
    init {
        val devices = BluetoothDeviceManager(app, ImmutableSet.of(SppDeviceAina(app, rig.listener)))
        val mediaButtons = MediaButtonManager(rig.listener)
        app.inject = {
            it.bluetoothDeviceManager = devices
            it.audioRouteManager = routes
            it.mediaButtonManager = mediaButtons
            it.deviceActionListener = rig.listener
        }
    }

    @After
    fun close() = rig.close()

    /** The platform's part: the service that the starter asked for, with its command. */
    private fun started(): ServiceController<DeviceService> =
        Robolectric.buildService(DeviceService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

    /**
     * Sends the PTT key broadcast with a KeyEvent for the given action, then idles the rig's
     * session before the caller checks state.
     */
    private fun pttKey(action: Int) {
        app.sendBroadcast(Intent(KyoceraBroadcastReceiver.ACTION_PTT_KEY).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(action, 0)))
        rig.session.idle()
    }

    @Test
    fun startAllConnectsAccessoriesAsTheyComeAndThePttKeyTalksUntilStopAll() {
        starter.startAll()
        val service = started()
        // The accessory is registered by name and address and then announced as a connected
        // headset, which leads the service to open the RFCOMM socket.
        rig.connectedDevice("APTT-100", accessory.address)
        app.sendBroadcast(
            Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, accessory)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED),
        )
        rig.until { socket.isConnected }
        // Adding a SCO output selects the BLUETOOTH route once the session has idled.
        shadowOf(app.getSystemService(AudioManager::class.java)).addOutputDevice(headsetAudio, true)
        rig.session.idle()
        assertEquals(PttAudioRoute.BLUETOOTH, routes.getSelectedAudioRoute().value)

        // Key down leads to TALKING and key up back to WAITING; rig.until polls each condition.
        pttKey(KeyEvent.ACTION_DOWN)
        rig.until { rig.engine.audioState.value == State.TALKING }
        assertTrue(rig.talking)
        pttKey(KeyEvent.ACTION_UP)
        rig.until { rig.engine.audioState.value == State.WAITING }

        // stopAll only records a stop request, so the test destroys the service itself, as the
        // platform would.
        starter.stopAll()
        assertEquals(DeviceService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        service.destroy()
        // Destroying the service closes the accessory's socket and unregisters every receiver that
        // is a DeviceService class.
        assertFalse(socket.isConnected)
        shadowOf(app.getSystemService(AudioManager::class.java)).removeOutputDevice(headsetAudio, true)
        rig.session.idle()
        // Removing the SCO device after the service is gone leaves the selected route at
        // BLUETOOTH.
        assertEquals(PttAudioRoute.BLUETOOTH, routes.getSelectedAudioRoute().value)
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver.javaClass.name.startsWith(DeviceService::class.java.name) })
    }

    @Test
    fun accessoriesWaitForTheConnectPermissionAndTheScannedDeviceStartConnectsThem() {
        // The accessory is already connected but the connect permission is denied, so starting the
        // service opens no socket.
        rig.connectedDevice("APTT-100", accessory.address)
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        starter.startAll()
        val service = started()
        rig.session.idle()
        assertFalse(socket.isConnected)

        // Granting the permission alone connects nothing; startScannedDevice asks for a new start
        // command, which is delivered to the running service with startId 2.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        starter.startScannedDevice()
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        rig.until { socket.isConnected }
        service.destroy()
    }
}
