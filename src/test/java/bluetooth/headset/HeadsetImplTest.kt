/*
 * Drives HeadsetImpl against a Robolectric device rig and checks which listener callbacks it fires
 * and what state it reports. A dynamic proxy stands in for the listener and records every callback
 * as text in calls, so each test asserts on that ordered list. Vendor headset events arrive as
 * broadcasts that headsetSays sends, after which it lets the session idle. Connections start with
 * connectUntil, which waits for a named callback. The GATT tests add a service to the shadow
 * device and advance the main looper by fixed durations to get past the headset's timers.
 */
package bluetooth.headset

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import backend.HeadsetLogRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ptt.device.DeviceRig
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Collections
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HeadsetImplTest {
    private val rig = DeviceRig()
    /**
     * Built once per test instance, so every test starts with a fresh headset on the rig's
     * application.
     */
    private val headset = HeadsetImpl(rig.app)

    /** Every callback that the headset's listeners get, as "name(args)". */
    private val calls = Collections.synchronizedList(mutableListOf<String>())

    init {
        // Listener methods record their call and return null. The other methods answer equals by
        // identity and anything else with the identity hash, so addListener can compare and hash
        // the proxy.
        headset.addListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ListenerCallbacks::class.java)) { proxy, method, args ->
            when (method.declaringClass) {
                ListenerCallbacks::class.java -> calls.add(method.name + "(" + args.orEmpty().joinToString() + ")").let { null }
                else -> if (method.name == "equals") proxy === args[0] else System.identityHashCode(proxy)
            }
        } as ListenerCallbacks)
    }

    @After
    fun close() = rig.close()

    /**
     * Sends one vendor-specific headset event whose args are the given values, then idles the
     * session so the receiver has run before the caller asserts.
     */
    private fun headsetSays(vararg args: Any) {
        rig.app.sendBroadcast(
            Intent(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
                .putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS, arrayOf(*args)),
        )
        rig.session.idle()
    }

    /**
     * Starts a connection and waits until the named callback text, e.g. onError(7), has been
     * recorded; earlier calls stay in the list.
     */
    private fun connectUntil(call: String) {
        headset.connect()
        rig.until { call in calls }
    }

    @Test
    fun buttonAndSensorEventsReachTheListenersAndRepeatsWithin250msAreDropped() {
        headset.device = rig.connectedDevice("Jabra Perform 45", "3C:68:16:00:00:01")
        // Registering the classic receivers by hand lets the test send events without going
        // through connect.
        HeadsetImpl.registerClassicReceivers(headset)
        headsetSays("BP", "PTT", "P")
        headsetSays("BP", "PTT", "p")
        headsetSays("XX", "PTT", "r")
        for (data in listOf("r", "t", "d", "l")) headsetSays("BP", "PTT", data)
        headsetSays("BP", "S1EVENT", "5")
        headsetSays("BP", "S1STATE", "7")
        // Nine events give six callbacks, the others being dropped as the test name says. The
        // S1STATE value sets proximity to 7 rather than firing a callback.
        assertEquals(
            listOf("onButtonDown(1)", "onButtonUp(1)", "onEvent(1)", "onTimeout(1)", "onProfile(1)", "onSignal(5)"),
            calls.toList(),
        )
        assertEquals(7, headset.proximity)
    }

    @Test
    fun aConnectWithoutPermissionOrBluetoothOrWithOldFirmwareFails() {
        rig.connectedDevice("Redline", "00:25:52:00:00:02")
        connectUntil("onError(7)")
        assertEquals(listOf("onCallState(2)", "onError(7)"), calls.toList())

        shadowOf(rig.adapter).setEnabled(false)
        connectUntil("onError(2)")

        // Bluetooth is still off here, yet denying the connect permission changes the error to 12,
        // so the permission failure is reported ahead of the disabled adapter.
        shadowOf(rig.app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        connectUntil("onError(12)")
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, headset.connectionState)
    }

    @Test
    fun aHeadsetSilentOverClassicIsConnectedOverGattReadAndSetToSdkMode() {
        val device = rig.connectedDevice("BP Headset", "00:25:52:00:00:03")
        // The same device is also listed as connected over GATT, so the headset sees a GATT
        // connection for it as well as the classic one.
        shadowOf(rig.app.getSystemService(BluetoothManager::class.java)).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
        val vxi = BluetoothGattService(UUID.fromString("95665a00-8704-11e5-960c-0002a5d5c51b"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        // Each characteristic is readable and writable, holds the given value and is added to the
        // service before the service is offered.
        fun characteristic(uuid: String, value: ByteArray) = BluetoothGattCharacteristic(
            UUID.fromString(uuid), BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE, 0,
        ).also { it.value = value; vxi.addCharacteristic(it) }
        characteristic("8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B", byteArrayOf(0)) // mode
        val button = characteristic("66339E60-D55A-11E5-B7CB-0002A5D5C51B", byteArrayOf(0))
        characteristic("BAC38178-55ED-446B-8180-7442F7FAC51B", byteArrayOf(3)) // proximity
        characteristic("D24B6EC0-D55A-11E5-8476-0002A5D5C51B", "none".toByteArray()) // app key
        characteristic("C3356EE0-D55A-11E5-8C19-0002A5D5C51B", "none".toByteArray()) // app name
        characteristic("E068B6C0-D55A-11E5-B756-0002A5D5C51B", "41".toByteArray()) // model
        characteristic("F3F8A600-D55A-11E5-89FD-0002A5D5C51B", "2.4".toByteArray()) // version
        characteristic("4A2B5193-640D-4398-8D4A-491EB95DC51B", "2.4.7".toByteArray()) // firmware

        connectUntil("onCallState(8)")
        rig.until { headset.classicReceiver != null }
        // Three seconds on the main looper let the classic init go unanswered, after which the
        // test expects headset.gatt to be set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val gatt = headset.gatt
        shadowOf(gatt).addDiscoverableService(vxi)
        // Only after this connection change does the test expect onAudioStart and the values read
        // from the characteristics, e.g. proximity 3 from its single byte.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        rig.until { "onAudioStart()" in calls }
        assertEquals(BluetoothProfile.STATE_CONNECTED, headset.connectionState)
        assertEquals(listOf("29", "2.4.7", 3), listOf(headset.model, headset.firmwareVersion, headset.proximity))

        headset.enableSDKMode()
        rig.until { "onHeadsetFound()" in calls }
        assertTrue(headset.sdkModeEnabled())
        // Turning SDK mode on is expected to send exactly one pb_config log entry to the stub
        // backend, carrying the model and mode 2.
        val logs = rig.session.backend.service<HeadsetLogRoutes>()
        rig.until { logs.entries().isNotEmpty() }
        assertEquals(listOf("pb_config", "29", "2"), logs.entries().single().let { listOf(it["type"], it["model"], it["mode"]) })

        // Writing 1 into the button characteristic and calling the GATT callback by hand stands
        // for a notification from the headset.
        button.value = byteArrayOf(1)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, button)
        rig.until { "onButtonDown(1)" in calls }
    }

    @Test
    fun aHeadsetThatDoesNotAnswerTheInitWithinThreeSecondsIsLetGo() {
        val device: BluetoothDevice = rig.connectedDevice("Jabra Perform 45", "3C:68:16:00:00:01")
        connectUntil("onCallState(8)")
        rig.until { headset.classicReceiver != null }
        // After three seconds without an answer the headset is disconnecting. One more second
        // brings it to disconnected, while it still holds the device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(BluetoothProfile.STATE_DISCONNECTING, headset.connectionState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // (Robolectric then tells the closed headset profile's listener of it: onError(9).)
        assertEquals(listOf("onCallState(2)", "onCallState(8)", "onError(10)", "onDisconnect()"), calls.take(4))
        assertEquals(device, headset.device)
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, headset.connectionState)
    }
}
