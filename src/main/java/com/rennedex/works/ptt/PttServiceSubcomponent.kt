package com.rennedex.works.ptt

import ble.BleButtonDevice
import ble.BleHeadsetDevice
import bluetooth.BluetoothDeviceHandler
import app.audio.BluetoothDeviceManager
import app.audio.MediaButtonManager
import app.adapter.ChannelSyncAdapter
import com.rennedex.works.feature.device.DeviceService
import com.rennedex.works.feature.ptt.service.PttService
import com.rennedex.works.ptt.feature.push.fcm.FcmMessagingService
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import app.push.device.DeviceRequestFactory
import push.FcmTokenSupport
import push.PushTokenProvider
import app.bluetooth.AbstractBluetoothDevice
import pushrouter.PushMessageRouter
import app.spp.SppDeviceAina
import app.spp.SppDeviceBonxStick
import app.spp.SppDeviceScp960Plus

/**
 * Only the Bluetooth and media button managers are cached here.
 */
class PttServiceSubcomponent(
    val appComponent: PttComponent
) : BaseSyncComponent() {

    val bluetoothManagerProvider: Provider<BluetoothDeviceManager> =
        DoubleCheck.provider(SwitchingProvider<BluetoothDeviceManager>(appComponent, this, 0))

    val mediaButtonManagerProvider: Provider<MediaButtonManager> =
        DoubleCheck.provider(SwitchingProvider<MediaButtonManager>(appComponent, this, 1))

    /**
     * This provider and the next are not wrapped in DoubleCheck, so each get() builds a new
     * object. Caching happens only in the DoubleCheck.lazy created per injected
     * FcmMessagingService.
     */
    val fcmTokenSupportProvider: SwitchingProvider<FcmTokenSupport> =
        SwitchingProvider(appComponent, this, 2)

    val pushMessageRouterProvider: SwitchingProvider<PushMessageRouter> =
        SwitchingProvider(appComponent, this, 3)

    override fun inject(service: DeviceService) {
        service.bluetoothDeviceManager = bluetoothManagerProvider.get()
        service.audioRouteManager = appComponent.audioRouteManagerProvider.get()
        service.mediaButtonManager = mediaButtonManagerProvider.get()
        service.deviceActionListener = appComponent.deviceActionListener()
    }

    override fun injectPttService(service: PttService) {
        // The engine is not built at injection time; it is built on first access through this
        // lazy.
        service.lazyPttEngine = DoubleCheck.lazy(
            appComponent.pttEngineProvider
        )
        service.pttRingtoneManager = appComponent.pttRingtoneManagerProvider.get()
        service.networkConnectivityManager = appComponent.networkConnectivityManagerProvider.get()
        // A new ChannelSyncAdapter is created per injection around the app's cached chat engine.
        service.channelInterface = ChannelSyncAdapter(
            appComponent.chatEngineProvider.get()
        )
    }

    override fun inject(service: FcmMessagingService) {
        service.fcmTokenSupport = DoubleCheck.lazy(fcmTokenSupportProvider)
        service.pushMessageRouter = DoubleCheck.lazy(pushMessageRouterProvider)
    }

    class SwitchingProvider<T>(
        val appComponent: PttComponent,
        val pttServiceSubcomponent: PttServiceSubcomponent,
        val providerId: Int
    ) : Provider<T> {

        @Suppress("UNCHECKED_CAST", "KotlinConstantConditions")
        override fun get(): T {
            return when (providerId) {
                0 -> {
                    val context = appComponent.appContextModule.context
                    // Slots 0 to 5 are filled in this fixed order, each with the app context and
                    // the device action listener, before the array is passed on with length 6.
                    val devices = arrayOfNulls<Any>(6)
                    val component = pttServiceSubcomponent.appComponent
                    devices[0] = SppDeviceAina(
                        component.appContextModule.context,
                        component.deviceActionListener()
                    )
                    val contextModule = component.appContextModule
                    devices[1] = SppDeviceScp960Plus(
                        contextModule.context,
                        component.deviceActionListener()
                    )
                    val deviceContext = contextModule.context
                    devices[2] = BleButtonDevice(deviceContext, component.deviceActionListener())
                    devices[3] = BleHeadsetDevice(deviceContext, component.deviceActionListener())
                    devices[4] = AbstractBluetoothDevice(deviceContext, component.deviceActionListener())
                    devices[5] = SppDeviceBonxStick(deviceContext, component.deviceActionListener())
                    // No devices beyond the six fixed ones are appended
                    val extraDevices = arrayOfNulls<BluetoothDeviceHandler>(0)
                    val listFieldValue = com.google.common.collect.r_2.e
                    System.arraycopy(extraDevices, 0, devices, 6, 0)
                    BluetoothDeviceManager(
                        context,
                        com.google.common.collect.r_2.y(6, devices)
                    ) as T
                }

                1 -> MediaButtonManager(appComponent.deviceActionListener()) as T
                // PushTokenProvider is given the same push bridge and token store that
                // FcmTokenSupport receives directly.
                2 -> FcmTokenSupport(
                    appComponent.pushBridge(),
                    appComponent.pushTokenStore(),
                    appComponent.deviceApiClient(),
                    PushTokenProvider(
                        pttServiceSubcomponent.appComponent.pushBridge(),
                        pttServiceSubcomponent.appComponent.pushTokenStore()
                    ),
                    DeviceRequestFactory(
                        appComponent.pushMessageHandlers(),
                        appComponent.pushBridge()
                    )
                ) as T

                3 -> PushMessageRouter(appComponent.pushMessageHandlers()) as T
                else -> throw AssertionError(providerId)
            }
        }

    }
}
