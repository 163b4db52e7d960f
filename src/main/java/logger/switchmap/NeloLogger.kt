/*
 * Configures and builds the app logger once, when the object is constructed, then forwards every
 * log call to it with the tag attached as an attribute. The constructor fills a builder, applies
 * the crash-dialog and session-mode settings inside separate try blocks so that a failure is only
 * logged, and calls build2. log maps this app's levels onto the SDK's levels and dispatches
 * through Logger2.
 */
package logger.switchmap

import app.logger.AppLogger
import app.cyvevik.common.NeloLocalData
import logging.logDebug
import logging.logError
import app.cyvevik.util.Logger2
import com.naver.nelo.sdk.android.CrashReportMode
import com.naver.nelo.sdk.android.SessionMode
import com.naver.nelo.sdk.android.TrackingConsent
import com.belmevik.one.logger.nelo.io.NeloSessionMode
import app.logging.LogOutput

class NeloLogger(projectName: String?) : LogOutput {
    companion object {
        const val DEFAULT_LOG_OUTPUT_STREAM_NAME = "DEFAULT_LOG_OUTPUT_STREAM_NAME_NELO"
        const val ATTRIBUTE_KEY_LOG_TAG = "C_LogTag"
    }

    /**
     * The name is the fixed stream constant, and isEnabled is always true, so the output never
     * turns itself off.
     */
    override val name: String get() = DEFAULT_LOG_OUTPUT_STREAM_NAME
    override val isEnabled: Boolean get() = true

    init {
        // The session mode is fixed here, so the mapping below always produces
        // SessionMode.SEND_WITHOUT_SAVE.
        val sessionMode : NeloSessionMode = NeloSessionMode.SEND_WITHOUT_SAVE

        // The cache size works out to 16 * 1024 * 1024 = 16,777,216.
        val appLoggerBuilder = AppLogger.Builder(projectName).apply {
            flushInterval = 5_000
            flushTriggerSize = 100
            cacheSize = 16 * 1024 * 1024L
            crashReportMode = CrashReportMode.SILENT

            showCrashDialog = true

            trackingConsent = TrackingConsent.GRANTED
            maxLogAge = 30_000
        }


        // This assignment overrides the showCrashDialog = true set in the builder block above, so
        // the built logger gets false.
        try {
            NeloLocalData.getInnerLogger().logDebug("Builder.setAnrDetection ${false}")
            appLoggerBuilder.showCrashDialog = false
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logError("setAnrDetection error", e)
        }

        val neloSessionMode: SessionMode? = when (sessionMode) {
            NeloSessionMode.NONE -> SessionMode.NONE
            NeloSessionMode.SEND_WITH_SAVE -> SessionMode.SEND_WITH_SAVE
            NeloSessionMode.SEND_WITHOUT_SAVE -> SessionMode.SEND_WITHOUT_SAVE
        }
        // If this setter throws, the error goes to the inner logger and the builder keeps its
        // default session mode.
        try {
            NeloLocalData.getInnerLogger().logDebug("Builder.setSessionMode $neloSessionMode")
            neloSessionMode?.also { appLoggerBuilder.sessionMode = it }
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logError("setSessionMode error", e)
        }


        // The built result is not stored; log obtains the logger through AppLogger.getLogger() on
        // every call.
        appLoggerBuilder.build2()
    }


    override fun log(
        logLevel: com.belmevik.one.logger.LogLevel,
        logTag: String,
        e: Throwable?,
        message: String?
    ) {
        // Each call builds a fresh map that holds only the tag, under ATTRIBUTE_KEY_LOG_TAG.
        val appLoggerAttributes = mutableMapOf<String, Any?>(
            ATTRIBUTE_KEY_LOG_TAG to logTag,
        )
        // Four levels map to the SDK level of the same name; TRACE becomes VERBOSE and FATAL
        // becomes ASSERT.
        when (logLevel) {
            com.belmevik.one.logger.LogLevel.TRACE -> Logger2.dispatchLog(AppLogger.getLogger(), com.naver.nelo.sdk.android.LogLevel.VERBOSE, message, throwable = e, localAttributes = appLoggerAttributes)
            com.belmevik.one.logger.LogLevel.DEBUG -> Logger2.dispatchLog(AppLogger.getLogger(), com.naver.nelo.sdk.android.LogLevel.DEBUG, message, throwable = e, localAttributes = appLoggerAttributes)
            com.belmevik.one.logger.LogLevel.INFO  -> Logger2.dispatchLog(AppLogger.getLogger(), com.naver.nelo.sdk.android.LogLevel.INFO, message, throwable = e, localAttributes = appLoggerAttributes)
            com.belmevik.one.logger.LogLevel.WARN -> Logger2.dispatchLog(AppLogger.getLogger(), com.naver.nelo.sdk.android.LogLevel.WARN, message, throwable = e, localAttributes = appLoggerAttributes)
            com.belmevik.one.logger.LogLevel.ERROR -> Logger2.dispatchLog(AppLogger.getLogger(), com.naver.nelo.sdk.android.LogLevel.ERROR, message, throwable = e, localAttributes = appLoggerAttributes)
            com.belmevik.one.logger.LogLevel.FATAL -> Logger2.dispatchLog(AppLogger.getLogger(), com.naver.nelo.sdk.android.LogLevel.ASSERT, message, throwable = e, localAttributes = appLoggerAttributes)
        }
    }
}
