package com.rennedex.works.feature.device

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import app.audio.AudioRouteManager
import app.audio.BluetoothDeviceManager
import app.audio.MediaButtonManager
import app.device.AudioStateUnregisterLogger
import app.device.ConnectionStateUnregisterLogger
import app.device.DeviceServiceBase
import app.device.observeDirectKeyButtonEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.LoggerFactory
import ptt.device.DeviceActionListener

/**
 * Keeps the PTT accessories connected while the user is signed in (DeviceServiceStarter): the
 * Bluetooth headsets and SPP accessories as they connect and disconnect, the headset media buttons
 * and the hardware PTT key, each reporting to the device action listener, and the audio route as
 * the output devices come and go. Its objects come from the graph (DeviceServiceBase); stopping the
 * service lets every accessory go.
 */
class DeviceService : DeviceServiceBase() {
    lateinit var bluetoothDeviceManager: BluetoothDeviceManager
    lateinit var audioRouteManager: AudioRouteManager
    lateinit var mediaButtonManager: MediaButtonManager
    lateinit var deviceActionListener: DeviceActionListener

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var directKeyJob: Job? = null

    /** A headset's profile connection: its handler connects it, or lets it go. */
    private val connectionStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            when (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)) {
                BluetoothProfile.STATE_CONNECTED -> bluetoothDeviceManager.onDeviceConnected(device)
                BluetoothProfile.STATE_DISCONNECTED -> bluetoothDeviceManager.onDeviceDisconnected(device)
            }
        }
    }

    /** A headset's audio (SCO) link changed: its handler connects it again. */
    private val audioStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            bluetoothDeviceManager.onDeviceStateChanged(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (DeviceServiceCommand.of(intent?.getIntExtra(EXTRA_DEVICE_COMMAND, -1) ?: -1)) {
            DeviceServiceCommand.START_ALL -> startAll()
            DeviceServiceCommand.START_SCANNED_DEVICE -> bluetoothDeviceManager.connectBondedDevices()
            else -> Unit
        }
        return START_STICKY
    }

    /** Once a run: the receivers, the audio route, the media session, the PTT key, then the devices already connected. */
    private fun startAll() {
        if (directKeyJob != null) return
        registerReceiver(connectionStateReceiver, IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
        registerReceiver(audioStateReceiver, IntentFilter(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED))
        audioRouteManager.start()
        mediaButtonManager.init(this)
        directKeyJob = scope.launch { observeDirectKeyButtonEvent(this@DeviceService) }
        bluetoothDeviceManager.connectBondedDevices()
    }

    override fun onDestroy() {
        try {
            unregisterReceiver(connectionStateReceiver)
        } catch (e: IllegalArgumentException) {
            log.debug(ConnectionStateUnregisterLogger(e))
        }
        try {
            unregisterReceiver(audioStateReceiver)
        } catch (e: IllegalArgumentException) {
            log.debug(AudioStateUnregisterLogger(e))
        }
        bluetoothDeviceManager.disconnectAllDevices()
        audioRouteManager.stop()
        mediaButtonManager.release()
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_DEVICE_COMMAND = "EXTRA_DEVICE_COMMAND"

        private val log = LoggerFactory.getLogger(DeviceService::class.java)
    }
}
