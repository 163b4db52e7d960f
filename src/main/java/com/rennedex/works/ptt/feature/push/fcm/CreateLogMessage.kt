/*
 * Supplies the fixed onCreate log text as a function, through one shared instance.
 */
package com.rennedex.works.ptt.feature.push.fcm

internal class CreateLogMessage : () -> Any {
    override fun invoke(): String {
        return "FcmMessagingService onCreate"
    }

    companion object {
        val instance = CreateLogMessage()
    }
}
