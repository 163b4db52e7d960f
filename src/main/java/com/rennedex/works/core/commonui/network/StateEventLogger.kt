/*
 * Writes the fixed StateEventMessage text through the logger obtained for the StateEventLogger
 * class.
 */
package com.rennedex.works.core.commonui.network

import logging.logger
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder.DismissState

internal class StateEventLogger {
    suspend fun log(dismissState: DismissState) {
        logger<StateEventLogger>().log(StateEventMessage)
    }
}
