/*
 * Holds one shared headset SDK object on behalf of subclasses. connect() starts SCO, lazily
 * creates the process-wide HeadsetImpl under a class lock, registers this object as listener and
 * connects, unless the held headset already reports state 2. disconnect() undoes this in order:
 * disconnect, leave SDK mode, unregister, drop the reference, stop SCO.
 */
package app.bluetooth

import android.content.Context
import android.util.Log
import app.audio.BluetoothAudioController
import bluetooth.headset.Headset
import bluetooth.headset.HeadsetImpl
import bluetooth.headset.ListenerCallbacks

abstract class AbstractBluetoothDevice(private val context: Context) : BluetoothAudioController(context), ListenerCallbacks {

    private var bluetoothBPDevice: Headset? = null

    fun getBluetoothBPDevice(): Headset? {
        return bluetoothBPDevice
    }


    fun connect() {
        // connection state 2 means the headset is already connected
        if (bluetoothBPDevice == null || bluetoothBPDevice!!.connectionState != 2) {
            startSco()
            val context: Context = context
            Log.d("BPSdk", "BP SDK4.6.01 in use")
            val appContext: Context = context.applicationContext
            // The class lock makes concurrent connect() calls share one HeadsetImpl instead of
            // each creating one.
            synchronized(HeadsetImpl::class.java) {
                if (HeadsetImpl.instance == null) {
                    HeadsetImpl.instance = HeadsetImpl(appContext)
                }
                bluetoothBPDevice = HeadsetImpl.instance
            }
            if (bluetoothBPDevice != null) {
                bluetoothBPDevice?.addListener(this)
            }
            bluetoothBPDevice?.connect()
        }

    }


    fun disconnect() {
        if (bluetoothBPDevice != null) {
            bluetoothBPDevice?.disconnect()
        }
        if (bluetoothBPDevice != null) {
            bluetoothBPDevice?.disableSDKMode()
        }
        if (bluetoothBPDevice != null) {
            bluetoothBPDevice?.removeListener(this)
        }

        log.e { "bluetoothBPDevice?.sdkModeEnabled() : ${bluetoothBPDevice?.sdkModeEnabled()}" }

        // Cleared only after the log line, which still queries the headset.
        bluetoothBPDevice = null
        stopSco()
    }

}
