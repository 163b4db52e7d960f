/*
 * Holds named log outputs in a concurrent map and a level that starts at INFO; first access
 * registers a console output, and a repeated name replaces the earlier output.
 */
package app.logging

import app.logging2.ConsoleLogOutput
import com.belmevik.one.logger.LogLevel
import java.util.concurrent.ConcurrentHashMap

object LogManager {
    private val DEFAULT_LOG_LEVEL = LogLevel.INFO

    val outputStreams = ConcurrentHashMap<String, LogOutput>()

    var logLevel = DEFAULT_LOG_LEVEL
        set(value) {
            field = value
        }

    init {
        // Registers the default output
        addOutputStream(ConsoleLogOutput())
    }

    fun addOutputStream(logOutput: LogOutput) {
        outputStreams.put(logOutput.name, logOutput)
    }
}
