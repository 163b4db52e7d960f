/*
 * Supplies the fixed log text written when FCM issues a new token.
 */
package com.rennedex.works.ptt.feature.push.fcm

internal class NewTokenLogMessage : () -> Any {
    override fun invoke(): Any {
        val message = "FirebaseMessagingService onNewToken"
        return message
    }
}
