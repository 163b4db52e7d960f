package com.rennedex.works.core.commonui.network

import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.CombinedState
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.DismissState

/**
 * Combines the network state flow and the dismiss state flow.
 *
 * Creates a [CombinedState] from the latest values of both flows.
 */
internal class CombineStatesFunction {
    /**
     * Pairs one value of each flow; every call builds a new CombinedState.
     */
    suspend fun combine(
        state: UiNetworkState,
        dismissState: DismissState,
    ): CombinedState {
        return CombinedState(state, dismissState)
    }
}
