package logging

import app.logging.LogManager
import com.belmevik.one.logger.LogLevel

/**
 * The app's logger: each call names a level and a message supplier, which runs only when the level
 * is at or above LogManager.logLevel; the text then goes to every enabled output of LogManager.
 */
interface Logger {
    val tag: String

    fun isEnabled(level: LogLevel): Boolean

    fun write(level: LogLevel, cause: Throwable?, supplier: () -> Any?)

    fun trace(message: () -> Any?) = write(LogLevel.TRACE, null, message)
    fun trace(cause: Throwable?, supplier: () -> Any?) = write(LogLevel.TRACE, cause, supplier)
    fun debug(message: () -> Any?) = write(LogLevel.DEBUG, null, message)
    fun debug(cause: Throwable?, supplier: () -> Any?) = write(LogLevel.DEBUG, cause, supplier)
    fun info(message: () -> Any?) = write(LogLevel.INFO, null, message)
    fun info(cause: Throwable?, supplier: () -> Any?) = write(LogLevel.INFO, cause, supplier)
    fun warn(message: () -> Any?) = write(LogLevel.WARN, null, message)
    fun warn(cause: Throwable?, supplier: () -> Any?) = write(LogLevel.WARN, cause, supplier)
    fun error(message: () -> Any?) = write(LogLevel.ERROR, null, message)
    fun error(cause: Throwable?, supplier: () -> Any?) = write(LogLevel.ERROR, cause, supplier)
    fun exception(cause: Throwable?, supplier: () -> Any?) = write(LogLevel.ERROR, cause, supplier)
    fun log(message: () -> Any?) = write(LogLevel.DEBUG, null, message)

    // Short forms: v(erbose), d(ebug), i(nfo), w(arn), e(rror), a(ssert).
    fun v(message: () -> Any?) = trace(message)
    fun d(message: () -> Any?) = debug(message)
    fun d(cause: Throwable?, supplier: () -> Any?) = debug(cause, supplier)
    fun i(message: () -> Any?) = info(message)
    fun i(cause: Throwable?, supplier: () -> Any?) = info(cause, supplier)
    fun w(message: () -> Any?) = warn(message)
    fun w(cause: Throwable?, supplier: () -> Any?) = warn(cause, supplier)
    fun e(message: () -> Any?) = error(message)
    fun e(cause: Throwable?, supplier: () -> Any?) = error(cause, supplier)
    fun a(message: () -> Any?) = write(LogLevel.FATAL, null, message)
}

/**
 * Logger writing under one tag to the outputs that LogManager holds.
 */
open class Logger2(override val tag: String) : Logger {

    override fun isEnabled(level: LogLevel): Boolean = level >= LogManager.logLevel

    override fun write(level: LogLevel, cause: Throwable?, supplier: () -> Any?) {
        if (!isEnabled(level)) {
            return
        }
        val message = supplier()?.toString()
        for (output in LogManager.outputStreams.values) {
            if (output.isEnabled) {
                output.log(level, tag, cause, message)
            }
        }
    }
}
