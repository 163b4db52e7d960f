/*
 * Supplies the fixed onDestroy log text as a function, through one shared instance.
 */
package com.rennedex.works.ptt.feature.push.fcm

internal class DestroyLogMessage : () -> Any {
    override fun invoke(): String {
        return "FcmMessagingService onDestroy"
    }

    companion object {
        val instance = DestroyLogMessage()
    }
}
