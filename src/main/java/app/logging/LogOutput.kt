package app.logging

import com.belmevik.one.logger.LogLevel

/**
 * One destination of the app's log records (logcat, the log collector), registered in LogManager
 * under its name.
 */
interface LogOutput {
    val name: String
    val isEnabled: Boolean

    fun log(logLevel: LogLevel, logTag: String, throwable: Throwable?, msg: String?)
}
