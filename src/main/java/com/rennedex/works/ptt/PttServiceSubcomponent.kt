/*
 * Injects the device, PTT and FCM messaging services with their collaborators. The Bluetooth and
 * media button managers are cached by DoubleCheck, so every DeviceService injected from this
 * subcomponent shares them. The FCM token support and push router providers are plain, so each
 * FcmMessagingService gets its own lazy copy, built on first use. PttService receives its engine
 * lazily and a fresh ChannelSyncAdapter each time it is injected.
 */
package com.rennedex.works.ptt

import com.google.common.collect.ImmutableSet
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext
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
import app.bluetooth.BPDeviceJabra
import app.adapter.UserSessionAdapter
import pushrouter.PushMessageRouter
import app.spp.SppDeviceAina
import app.spp.SppDeviceBonxStick
import app.spp.SppDeviceScp960Plus

class PttServiceSubcomponent(
    val appComponent: PttComponent
) : BaseSyncComponent() {

    val bluetoothManagerProvider: Provider<BluetoothDeviceManager> =
        DoubleCheck.provider(SwitchingProvider<BluetoothDeviceManager>(appComponent, this, 0))

    val mediaButtonManagerProvider: Provider<MediaButtonManager> =
        DoubleCheck.provider(SwitchingProvider<MediaButtonManager>(appComponent, this, 1))

    /**
     * Not wrapped in DoubleCheck: each get() builds a new FcmTokenSupport, so any sharing is up to
     * the caller.
     */
    val fcmTokenSupportProvider: SwitchingProvider<FcmTokenSupport> =
        SwitchingProvider(appComponent, this, 2)

    val pushMessageRouterProvider: SwitchingProvider<PushMessageRouter> =
        SwitchingProvider(appComponent, this, 3)

    override fun inject(service: DeviceService) {
        service.bluetoothDeviceManager = bluetoothManagerProvider.get()
        service.audioRouteManager = appComponent.uiStateProvider.get()
        service.mediaButtonManager = mediaButtonManagerProvider.get()
        service.deviceActionListener = appComponent.pttStateController()
    }

    /**
     * DoubleCheck.lazy defers pttEngineProvider.get() until the service first asks for the engine,
     * then keeps the result for that service.
     */
    override fun injectPttService(service: PttService) {
        service.lazyPttEngine = DoubleCheck.lazy(
            appComponent.pttEngineProvider
        )
        service.pttRingtoneManager = appComponent.pttOptionProvider.get()
        service.networkConnectivityManager = appComponent.networkConnectivityProvider.get()
        // A new adapter per injection, wrapping the chat engine taken from the app component.
        service.channelInterface = ChannelSyncAdapter(
            appComponent.chatEngineProvider.get()
        )
    }

    /**
     * Each call wraps the uncached providers in new Lazy objects. One service builds its token
     * support and router at most once, and a second service builds its own.
     */
    override fun inject(service: FcmMessagingService) {
        service.fcmTokenSupport = DoubleCheck.lazy(fcmTokenSupportProvider)
        service.pushMessageRouter = DoubleCheck.lazy(pushMessageRouterProvider)
    }

    /**
     * get() builds a new object for providerId on each call. Ids 0 and 1 are cached by their
     * DoubleCheck wrappers, ids 2 and 3 are not, and any other id throws AssertionError.
     */
    class SwitchingProvider<T>(
        val appComponent: PttComponent,
        val pttServiceSubcomponent: PttServiceSubcomponent,
        val providerId: Int
    ) : Provider<T> {

        @Suppress("UNCHECKED_CAST", "KotlinConstantConditions")
        override fun get(): T {
            return when (providerId) {
                0 -> {
                    // The accessories that the manager recognises: the SPP PTT keys and the
                    // Bluetooth headset, each handing its button to the device action listener.
                    val context = provideContext(appComponent.applicationModule)
                    val component = pttServiceSubcomponent.appComponent
                    // ImmutableSet.of keeps the order given here. Each device gets the result of
                    // its own pttStateController() call.
                    BluetoothDeviceManager(
                        context,
                        ImmutableSet.of(
                            SppDeviceAina(context, component.pttStateController()),
                            SppDeviceScp960Plus(context, component.pttStateController()),
                            BPDeviceJabra(context, component.pttStateController()),
                            SppDeviceBonxStick(context, component.pttStateController()),
                        ),
                    ) as T
                }

                1 -> MediaButtonManager(appComponent.pttStateController()) as T
                // Id 2: the account manager provider is read three times. The token support and
                // its PushTokenProvider each wrap the account manager in a separate
                // UserSessionAdapter.
                2 -> FcmTokenSupport(
                    UserSessionAdapter(appComponent.accountManagerProvider.get()),
                    appComponent.pushPreference(),
                    appComponent.deviceApiClient(),
                    PushTokenProvider(
                        UserSessionAdapter(pttServiceSubcomponent.appComponent.accountManagerProvider.get()),
                        pttServiceSubcomponent.appComponent.pushPreference()
                    ),
                    DeviceRequestFactory(
                        appComponent.pushServiceHandlers(),
                        appComponent.accountManagerProvider.get()
                    )
                ) as T

                // Id 3: the router receives the app component's push service handlers, the same
                // method that feeds DeviceRequestFactory in id 2.
                3 -> PushMessageRouter(appComponent.pushServiceHandlers()) as T
                else -> throw AssertionError(providerId)
            }
        }

    }
}
