/*
 * Builds log text that embeds the throwable's string form when the function is invoked.
 */
package com.rennedex.works.ptt.feature.push.fcm

class ExceptionLogMessage(private val throwable: Throwable) : () -> Any {
    override fun invoke(): Any {
        val message = "exception occurred by throwable : $throwable"
        return message
    }
}
