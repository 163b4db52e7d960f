/*
 * Checks NetworkStateReceiver against Robolectric's connectivity shadow. Its state flow yields a
 * value before any broadcast, and registering twice leaves a single registration. A
 * CONNECTIVITY_ACTION broadcast with no active network switches the flow to disconnected, and
 * unregister removes the receiver from the application.
 */
package app.network

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.rennedex.works.core.commonui.network.UiNetworkState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkStateReceiverTest {

    @Test
    fun registeredOnceItFollowsConnectivityBroadcastsUntilUnregistered() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val receiver = NetworkStateReceiver(app)
        // Before any broadcast the flow already yields a state, read here with first().
        assertEquals(UiNetworkState.STATE_CONNECTED, receiver.getNetworkStateFlowWithTimeout().first())

        receiver.register()
        receiver.register()
        // The second register call must not add a receiver; the shadow's list is searched by
        // identity, so exactly one entry proves it.
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.broadcastReceiver === receiver })
        connectivity.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Broadcasts are delivered on the main looper, so it is idled before the flow is read
        // again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UiNetworkState.STATE_DISCONNECTED, receiver.getNetworkStateFlowWithTimeout().first())

        receiver.unregister()
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver === receiver })
    }
}
