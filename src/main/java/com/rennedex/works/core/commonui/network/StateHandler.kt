/*
 * Forwards each combined state unchanged to the consumer's render method, and StateCollector calls
 * it for every distinct state.
 */
package com.rennedex.works.core.commonui.network

import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.CombinedState
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.StateConsumer

internal class StateHandler(
    private val stateConsumer: StateConsumer,
) {
    suspend fun handle(value: CombinedState) {
        stateConsumer.render(value)
    }
}
