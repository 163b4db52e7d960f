/*
 * Supplies the fixed text that StateEventLogger passes to its logger.
 */
package com.rennedex.works.core.commonui.network

internal object StateEventMessage : () -> String {
    override fun invoke(): String = "state event"
}
