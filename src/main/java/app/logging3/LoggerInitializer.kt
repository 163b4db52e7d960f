/*
 * Supplies the logger for LoggingPlugin and is passed as the plugin's lazy initializer.
 */
package app.logging3

import logging.LoggerFactory
import logging.Logger2

internal object LoggerInitializer : () -> Logger2 {
    override fun invoke() = LoggerFactory.getLogger(LoggingPlugin::class)
}
