/*
 * Checks that observeConnectState turns the default network callbacks into CONNECTED and
 * DISCONNECTED states. It also checks that the ConnectivityManager callback is unregistered once
 * the collector stops after two states.
 */
package com.rennedex.works.ptt.core.network.connect

import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager.NetworkConnectState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkConnectivityManagerTest {

    @Test
    fun defaultNetworkChangesBecomeStatesAndTheCallbackIsDroppedAfter() = runBlocking {
        val manager = NetworkConnectivityManager(RuntimeEnvironment.getApplication())
        val shadow = shadowOf(manager.getConnectivityManager())
        // Unconfined runs the collector on this thread up to its first suspension, and take(2)
        // ends collection after the second state.
        val states = async(Dispatchers.Unconfined) { manager.observeConnectState().take(2).toList() }
        // Yields until the flow has registered its callback, so the shadow has something to call.
        while (shadow.networkCallbacks.isEmpty()) yield()
        val network = ShadowNetwork.newInstance(1)
        shadow.networkCallbacks.first().onAvailable(network)
        // Both events go to the one registered callback, which is still the first in the list.
        shadow.networkCallbacks.first().onLost(network)
        assertEquals(listOf(NetworkConnectState.CONNECTED, NetworkConnectState.DISCONNECTED), states.await())
        // The list is empty again once take(2) completes, so cancelling the flow has removed its
        // callback.
        assertTrue(shadow.networkCallbacks.isEmpty())
    }
}
