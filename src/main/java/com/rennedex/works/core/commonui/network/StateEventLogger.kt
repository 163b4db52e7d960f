package com.rennedex.works.core.commonui.network

import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.DismissState

internal class StateEventLogger {
    suspend fun log(dismissState: DismissState) {
        // Passes the message as a function object; its text comes from invoke().
        logger().log(StateEventMessage)
    }
}
