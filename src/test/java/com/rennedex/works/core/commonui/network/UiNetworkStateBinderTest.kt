/*
 * Tests UiNetworkStateBinder. It pairs a network state flow with a dismiss state and hands each
 * CombinedState to a render callback, but only while the owner is at least STARTED. A small
 * LifecycleOwner lets the test set lifecycle states directly. idle() drains the main looper before
 * each check so pending emissions reach the callback.
 */
package com.rennedex.works.core.commonui.network

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.CombinedState
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.DismissState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiNetworkStateBinderTest {
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bannerStateFollowsNetworkAndDismissWhileStarted() {
        // Already RESUMED, so binding starts rendering at once.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val network = MutableStateFlow(UiNetworkState.STATE_DISCONNECTED)
        val binder = UiNetworkStateBinder(network, DismissState.Store())
        val rendered = mutableListOf<CombinedState>()
        binder.bind(owner) { rendered += it }
        idle()
        // The first render pairs the current network state with the default SHOWN.
        assertEquals(listOf(CombinedState(UiNetworkState.STATE_DISCONNECTED, DismissState.SHOWN)), rendered)

        binder.dismiss()
        idle()
        assertEquals(CombinedState(UiNetworkState.STATE_DISCONNECTED, DismissState.DISMISSED), rendered.last())

        // Stopped screens render nothing; on restart they get the latest state again.
        owner.registry.currentState = Lifecycle.State.CREATED
        network.value = UiNetworkState.STATE_CONNECTED
        idle()
        // Still two renders: the change made while CREATED was not delivered.
        assertEquals(2, rendered.size)
        owner.registry.currentState = Lifecycle.State.STARTED
        idle()
        assertEquals(CombinedState(UiNetworkState.STATE_CONNECTED, DismissState.DISMISSED), rendered.last())
        // The restart adds exactly one render, carrying the new network state and keeping the
        // earlier dismissal.
        assertEquals(3, rendered.size)
    }
}
