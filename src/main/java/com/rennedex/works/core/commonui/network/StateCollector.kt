/*
 * Drops repeated combined states and passes each new one to a StateHandler, which renders it
 * through the consumer.
 */
package com.rennedex.works.core.commonui.network

import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.CombinedState
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.StateConsumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

internal class StateCollector(
    private val combinedStates: Flow<CombinedState>,
    private val stateConsumer: StateConsumer,
) {
    suspend fun collect() {
        val handler = StateHandler(stateConsumer)
        // Consecutive equal states are skipped. flowOn runs the upstream on the main dispatcher,
        // and collectLatest cancels a render that has not finished when a newer state arrives.
        combinedStates
            .distinctUntilChanged { old, new ->
                old == new
            }
            .flowOn(Dispatchers.Main)
            .collectLatest { combinedState ->
                handler.handle(combinedState)
            }
    }
}
