package ptt.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import bluetooth.headset.HeadsetImpl
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.PttSession
import dagger.Lazy
import android.bluetooth.BluetoothSocket
import android.net.Uri
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothDevice
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import settings.ptt.GestureSettingsStore

/**
 * A PTT engine joined to channel 42 on the stand-in back end and media server, the device action
 * listener over it as the graph makes it (PttStateController: the engine and the gesture setting,
 * each lazy), and Robolectric's Bluetooth: the adapter on, the connect and scan permissions granted,
 * and a headset profile whose connected devices a test adds.
 */
class DeviceRig : AutoCloseable {
    val app = RuntimeEnvironment.getApplication()
    val session = PttSession()
    val engine: PttEngine = session.engine(session.user(1001)).also { session.await { it.join(1001, 42, "", "Channel 42") } }
    val gestures = GestureSettingsStore(app)
    val listener = DefaultDeviceActionListener(Lazy { engine }, Lazy { gestures })
    val adapter: BluetoothAdapter = app.getSystemService(BluetoothManager::class.java).adapter
    val headsetProfile: BluetoothHeadset = Shadow.newInstanceOf(BluetoothHeadset::class.java)

    /** The wake-up tick (raw 0x7f130204) that the app plays to a headset, told its length. */
    val tick: DataSource = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${0x7f130204}"))

    init {
        ShadowMediaPlayer.addMediaInfo(tick, ShadowMediaPlayer.MediaInfo(50, 0))
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headsetProfile)
    }

    /** A device of that name, connected over the headset profile and bonded. */
    fun connectedDevice(name: String, address: String): BluetoothDevice = adapter.getRemoteDevice(address).also {
        shadowOf(it).setName(name)
        shadowOf(it).setConnected(true)
        shadowOf(headsetProfile).addConnectedDevice(it)
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + it)
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED)
    }

    /** Whether the user holds the floor of channel 42 on the PTT server. */
    val talking: Boolean
        get() = session.ptt.micHolder(42) != null

    fun until(condition: () -> Boolean) = session.until(condition = condition)

    override fun close() {
        HeadsetImpl.instance = null
        session.close()
    }
}

/** Robolectric's device, whose insecure RFCOMM socket is its one RFCOMM socket (a test reads its streams). */
@Implements(BluetoothDevice::class)
class ShadowRfcommDevice : ShadowBluetoothDevice() {
    @Implementation
    protected fun createInsecureRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = createRfcommSocketToServiceRecord(uuid)
}
