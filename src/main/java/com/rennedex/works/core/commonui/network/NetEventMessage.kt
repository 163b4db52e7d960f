/*
 * Supplies the fixed text that NetEventLogger passes to its logger.
 */
package com.rennedex.works.core.commonui.network

internal object NetEventMessage : () -> String {
    override fun invoke(): String = "net event"
}
