/*
 * Collects the settings for one logger and builds it. It checks the fixed project version, the
 * collector address and the token, and starts AppLogger if needed. It then stores the token and
 * version as global attributes and wraps a new SessionLogHandler in a Logger2. On any failed check
 * it returns a Logger2 over a NoOpLogHandler. For a logger that was built, logInitEvent may queue
 * the first session log and register the logger in SdkSettings.
 */
package app.cyvevik.util

import android.content.Context
import app.config.SdkSettings
import app.logger.AppLogger
import app.logging5.NoOpLogHandler
import app.logging5.SessionLogHandler
import app.cyvevik.common.AppInfoUtils
import app.cyvevik.common.NeloLocalData
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.SessionMode
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import app.cyvevik.event.EventTracker

open class LoggerBuilder<T : LoggerBuilder<T>>(private val txtToken: String?) {

    var context: Context? = null
        private set

    /**
     * The collector's address: the system property log.collector.url, a collector on loopback when
     * it is unset, so that no run on this machine posts to the address named here; set it to "" to
     * use that address.
     */
    @JvmField
    val reportServer: String? = System.getProperty("log.collector.url", "http://127.0.0.1:8080/_store")
        .ifEmpty { "https://log-collector.example/_store" }

    private val projectVersion: String? = "1.0.2.0"

    @JvmField
    val logLevel: LogLevel = LogLevel.VERBOSE

    @JvmField
    var sessionMode: SessionMode = SessionMode.NONE

    @JvmField
    val globalAttributes: ConcurrentHashMap<String, Any> =
        ConcurrentHashMap()

    @JvmField
    val localAttributes: ConcurrentHashMap<String, Any> =
        ConcurrentHashMap()

    @JvmField
    val attributesToRemove: MutableSet<String> =
        Collections.synchronizedSet(HashSet())
    /**
     * Holds the last logger built. Failed builds return a separate no-op logger and leave this one
     * unchanged.
     */
    var logger: Logger2 = Logger2(NoOpLogHandler())
        private set

    open fun build2(): Logger2 {
        return try {
            Logger2.logInfo(
                NeloLocalData.innerLogger, "BaseBuilder.build"
            )

            // Check order is projectVersion, the trimmed reportServer, then the trimmed txtToken.
            // A null or blank value fails its check.
            if (projectVersion == null || !Pattern.compile("^[a-zA-Z0-9_]+[a-zA-Z0-9-_.]*$").matcher(projectVersion).matches()) {
                Logger2.logError(
                    NeloLocalData.innerLogger,
                    "BaseBuilder, Logger build failed, projectVersion is " + "invalid! projectVersion: " + projectVersion
                )
                return Logger2(NoOpLogHandler())
            }
            val reportServer = this.reportServer?.trim()
            if (reportServer.isNullOrEmpty()) {
                Logger2.logError(
                    NeloLocalData.innerLogger,
                    "BaseBuilder, Logger build failed, reportServer is invalid! reportServer: " + this.reportServer
                )
                return Logger2(NoOpLogHandler())
            }
            val txtToken = this.txtToken?.trim()
            if (txtToken.isNullOrEmpty()) {
                Logger2.logError(
                    NeloLocalData.innerLogger,
                    "BaseBuilder, Logger build failed, txtToken is invalid! txtToken: " + this.txtToken
                )
                return Logger2(NoOpLogHandler())
            }
            // AppLogger starts from the application context, only when it is not yet initialized.
            // In that case a null context fails the build.
            if (!AppLogger.getIsAlreadyInit().get()) {
                Logger2.logInfo(
                    NeloLocalData.innerLogger, "BaseBuilder, not init yet"
                )

                if (context == null) {
                    Logger2.logError(
                        NeloLocalData.innerLogger,
                        "BaseBuilder, Logger build failed, please call " + "enableMultiProcess(context) if in a ContentProvider or " + "not in main process"
                    )
                    return Logger2(NoOpLogHandler())
                }
                Logger2.logInfo(
                    NeloLocalData.innerLogger, "BaseBuilder, start init..."
                )
                AppLogger.init(context!!.applicationContext)
            }

            // spec is the globalAttributes map itself. These writes come before the handler is
            // created and supply the txtToken and projectVersion that startSession reads.
            val spec = globalAttributes
            spec["txtToken"] = this.txtToken!!
            spec["projectVersion"] = projectVersion

            val sessionHandler = createNeloHandler()
            logger = Logger2(sessionHandler)

            logInitEvent()
            logger
        } catch (t: Exception) {
            Logger2.logError(
                NeloLocalData.innerLogger, "build logger error", t
            )
            return Logger2(NoOpLogHandler())
        }
    }

    fun createNeloHandler(): SessionLogHandler {
        return SessionLogHandler(
            reportServer.toString(),
            logLevel,
            globalAttributes,
            localAttributes,
            attributesToRemove,
            sessionMode,
            null
        )
    }

    fun logInitEvent() {
        if (logger.handler !is SessionLogHandler) {
            Logger2.logError(
                NeloLocalData.innerLogger, "BaseBuilder, NoOpLogHandler logInitEvent canceled"
            )
            return
        }
        val context = AppLogger.context
        if (!AppInfoUtils.isMainProcess(context)) {
            Logger2.logWarn(
                NeloLocalData.innerLogger,
                "BaseBuilder, not support session log for multi-process"
            )
            return
        }

        if (sessionMode == SessionMode.NONE) {
            Logger2.logInfo(
                NeloLocalData.innerLogger, "BaseBuilder, sessionMode == SessionMode.NONE"
            )
            return
        }

        val currentTimeStamp = System.currentTimeMillis()

        // The timestamp is taken now, so the session log carries build time even though
        // EventTracker runs the task later. Catching Throwable also contains a throw from
        // startSession's attribute reads.
        val logTask = Runnable {
            try {
                logger.startSession(
                    true, currentTimeStamp
                )
            } catch (t: Throwable) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger, "logInitEvent, in addTrackEventTask error", t
                )
            }
        }
        EventTracker.addTrackEventTask(logTask)

        // Stored through a WeakReference, so this list does not keep the logger reachable.
        SdkSettings.sessionProjectList.add(WeakReference(logger))
    }

}
