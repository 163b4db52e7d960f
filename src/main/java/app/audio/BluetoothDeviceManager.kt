/*
 * Tracks which Bluetooth devices currently have a DeviceHandler and drives their connectHeadset
 * and disconnectHeadset calls. Connection callbacks and connectBondedDevices first look a device
 * up in currentDeviceSet. If it is not there, they take the first supported handler whose
 * acceptsAddress accepts the device name, or else a new DefaultDeviceHandler. On Android 12 and
 * later, creating handlers and scanning bonded devices need the BLUETOOTH_CONNECT permission.
 */
package app.audio

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import app.spp.SppDeviceBonxStick
import app.spp.SppDeviceScp960Plus
import com.google.common.collect.ImmutableSet
import java.lang.reflect.Method
import logging.DefaultLogConfig
import logging.Logger2
import logging.LoggerFactory

@SuppressLint("MissingPermission")
class BluetoothDeviceManager(
    private val context: Context,
    supportedDeviceSet: ImmutableSet<DeviceHandler>
) {
    /**
     * Exposed only through the Set interface; its handler instances are shared and get
     * bluetoothDevice reassigned whenever one is matched to a device.
     */
    private val supportedDeviceSet: Set<DeviceHandler> = supportedDeviceSet

    val adapter: BluetoothAdapter =
        context.getSystemService(BluetoothManager::class.java).adapter

    /**
     * Plain HashSet with no locking; every method here reads or mutates it without
     * synchronization.
     */
    private val currentDeviceSet = HashSet<DeviceHandler>()

    /**
     * Linear scan by device equality; handlers whose bluetoothDevice is null never match, and an
     * untracked device yields null.
     */
    fun findDeviceHandler(device: BluetoothDevice): DeviceHandler? {
        currentDeviceSet.forEach { connectedDevice ->
            connectedDevice.bluetoothDevice?.let {
                if (device == it) return connectedDevice
            }
        }
        return null
    }

    /**
     * Does not add the handler to currentDeviceSet; callers do that. acceptsAddress receives the
     * device name, and the first supported handler that accepts it is returned with
     * bluetoothDevice overwritten, so two devices matching the same supported handler share one
     * instance. Returns null when BLUETOOTH_CONNECT is missing on Android 12 and later.
     */
    fun findOrCreateDeviceHandler(device: BluetoothDevice): DeviceHandler? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            log.debug { "getNewPttDevice : $device ${device.name} ${device.address}" }

            for (supportedDevice in supportedDeviceSet) {
                if (supportedDevice.acceptsAddress(device.name)) {
                    supportedDevice.bluetoothDevice = device
                    return supportedDevice
                }
            }

            return DefaultDeviceHandler(context).apply {
                bluetoothDevice = device
            }
        } else {
            return null
        }
    }

    fun onDeviceDisconnected(device: BluetoothDevice) {
        val deviceHandler = findDeviceHandler(device)
        log.debug { "onDeviceDisConnected $device $deviceHandler" }
        deviceHandler?.let {
            currentDeviceSet.remove(it)
        }
        deviceHandler?.disconnectHeadset()
    }

    fun onDeviceConnected(device: BluetoothDevice) {
        // A handler already tracked is reused, so a repeated connect event calls connectHeadset
        // again without creating a second handler.
        val deviceHandler = findDeviceHandler(device) ?: findOrCreateDeviceHandler(device)
        log.debug { "onNewDeviceConnected $device $deviceHandler" }
        if (deviceHandler != null) {
            currentDeviceSet.add(deviceHandler)
            deviceHandler.connectHeadset(device)
        }
    }

    fun onDeviceStateChanged(device: BluetoothDevice?) {
        // A null device matches a handler whose bluetoothDevice is null, but the device?.let below
        // then skips it.
        currentDeviceSet.firstOrNull { it.bluetoothDevice == device }?.let { deviceHandler ->
            when (deviceHandler) {
                is SppDeviceBonxStick, is SppDeviceScp960Plus -> {
                    // bypass these
                }

                else -> {
                    device?.let {
                        deviceHandler.connectHeadset(it)
                    }
                }
            }
        }
    }

    fun connectBondedDevices() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                // Only bonded devices that report connected through reflection are handled; any
                // exception, including one from bondedDevices, ends the whole loop and is only
                // logged.
                adapter.bondedDevices.forEach { connectedDevice ->
                    if (isDeviceConnected(connectedDevice)) {
                        findDeviceHandler(connectedDevice)?.let {
                            it.connectHeadset(connectedDevice)
                        } ?: findOrCreateDeviceHandler(connectedDevice)?.let {
                            currentDeviceSet.add(it)
                            it.connectHeadset(connectedDevice)
                        }
                    }
                }
            } catch (e: Exception) {
                log.error { "bluetoothDeviceManager Error occurred : $e" }
            }
        }
    }

    fun disconnectAllDevices() {
        currentDeviceSet.forEach {
            it.disconnectHeadset()
        }

        // Cleared after the loop rather than inside it, since removing from a HashSet while
        // iterating it with forEach throws ConcurrentModificationException.
        currentDeviceSet.clear()
    }

    companion object {
        private val log: Logger2 = LoggerFactory.getLogger(BluetoothDeviceManager::class.java, DefaultLogConfig)

        private const val BLUETOOTH_CONNECT = Manifest.permission.BLUETOOTH_CONNECT

        fun isDeviceConnected(device: BluetoothDevice): Boolean{
            return try {
                // isConnected is looked up reflectively on the device's runtime class; a missing
                // method or a failed invoke yields false.
                val m: Method = device.javaClass.getMethod("isConnected")
                m.invoke(device) as Boolean
            } catch (e: Exception) {
                log.error { "invoke isConnected Error : $e" }
                false
            }
        }
    }
}
