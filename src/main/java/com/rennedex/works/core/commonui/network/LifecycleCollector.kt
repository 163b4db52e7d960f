/*
 * Collects the combined network and dismiss states while the owner's lifecycle is at least
 * started, and hands each one to the consumer through a fresh StateCollector.
 */
package com.rennedex.works.core.commonui.network

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.CombinedState
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.StateConsumer
import kotlinx.coroutines.flow.Flow

internal class LifecycleCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val combinedStates: Flow<CombinedState>,
    private val stateConsumer: StateConsumer,
) {
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each restart builds a new collector, so collection subscribes to the flow again.
            StateCollector(combinedStates, stateConsumer).collect()
        }
    }
}
