/*
 * Forwards static logging calls to a private LogSink that starts as a NoOpLogSink. Name-not-found
 * errors go through write with a fixed tag, and OAuth messages go through log.
 */
package app.log

import android.content.pm.PackageManager

object NidLogger {
    private var instance: LogSink = NoOpLogSink()

    fun logNameNotFound(e: PackageManager.NameNotFoundException) {
        instance.write(
            "NidApplicationUtil",
            e.localizedMessage
        )
    }

    fun log(tag: String?, message: String) = instance.write(tag, message)

    fun logOAuth(message: String?) = instance.log("NidOAuthLogin", message)

    fun logException(tag: String, e: Exception) = instance.log(tag, e.localizedMessage)

    fun setPrefix(prefix: String) = instance.setPrefix(prefix)

    fun flush() = instance.flush()
}
