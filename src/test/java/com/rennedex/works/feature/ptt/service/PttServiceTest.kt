/*
 * Runs PttService through Robolectric with its dependencies set by hand: PttServiceTestApp answers
 * Hilt's component lookup with a service component whose injectPttService calls a lambda the test
 * replaces. The test starts the service from the intent PttServiceController requested, checks it
 * goes foreground and joins the room, then hands the leave intent to onStartCommand and waits for
 * the room to empty.
 */
package com.rennedex.works.feature.ptt.service

import android.Manifest
import android.app.Application
import android.app.Service
import com.rennedex.works.feature.ptt.PttSession
import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ptt.channel.ChannelInterface
import ptt.ringtone.PttRingtoneManager
import ptt.service.PttServiceController
import sync.SyncInjector

/** An application whose service component injects PttService as PttServiceSubcomponent.injectPttService does. */
class PttServiceTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Called for each injected service; does nothing by default and must be set before the service
     * is created.
     */
    var inject: (PttService) -> Unit = {}

    /**
     * The builder ignores the service and returns itself; build gives a component that also
     * implements SyncInjector.
     */
    override fun generatedComponent(): Any = object : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint {
        override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
            override fun service(service: Service) = this
            override fun build(): ServiceComponent = object : ServiceComponent, SyncInjector {
                override fun injectPttService(service: PttService) = inject(service)
            }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = PttServiceTestApp::class)
class PttServiceTest {
    private val session = PttSession()

    @After
    fun close() = session.close()

    @Test
    fun theControllersJoinStartsTheForegroundServiceWhichJoinsTheRoomAndItsLeaveLeavesIt() {
        val app = RuntimeEnvironment.getApplication() as PttServiceTestApp
        // RECORD_AUDIO is granted before the service starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val user = session.user(1001)
        val engine = session.engine(user)
        // The engine built by the session is wrapped in dagger.Lazy, alongside real ringtone and
        // connectivity managers and a channel interface whose kick-out does nothing.
        app.inject = { service ->
            service.lazyPttEngine = dagger.Lazy { engine }
            service.pttRingtoneManager = PttRingtoneManager(app)
            service.networkConnectivityManager = NetworkConnectivityManager(app)
            service.channelInterface = object : ChannelInterface { override fun onKickedOut() {} }
        }
        val controller = PttServiceController(app, user)

        // joinChannel only asks the platform to start the service; Robolectric records that
        // intent, and the test builds and starts the service from it.
        controller.joinChannel(42, "", "Channel 42")
        val join = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(PttService::class.java, join).create().startCommand(0, 1).get()

        assertNotNull(shadowOf(service).lastForegroundNotification)
        session.until { session.ptt.mediaServer.participants(42) == mapOf(1001L to true) }

        // leaveChannel also sends an intent, which is delivered to the same service instance with
        // startId 2.
        controller.leaveChannel()
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        session.until { session.ptt.mediaServer.participants(42).isEmpty() }
    }
}
