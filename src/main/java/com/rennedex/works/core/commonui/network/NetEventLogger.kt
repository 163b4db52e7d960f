/*
 * Writes the fixed NetEventMessage text through the logger obtained for NetEventLogger.
 */
package com.rennedex.works.core.commonui.network

import logging.logger

internal class NetEventLogger {
    suspend fun log(state: UiNetworkState) {
        logger<NetEventLogger>().log(NetEventMessage)
    }
}
