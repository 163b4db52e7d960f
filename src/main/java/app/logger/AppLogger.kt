/*
 * Process-wide logging entry point, guarded by one class lock. init runs once: it keeps the
 * application context, checks debuggability, touches session tracking and queues an EventTracker
 * listener that initializes the network, version, message and crash singletons. Builder.build2
 * creates the single Logger2, applies tracking consent and crash dialog text, and on success
 * queues a listener that writes the cache, flush-size and flush-interval settings into
 * SdkSettings. Until a build succeeds, getLogger returns a logger with a NoOpLogHandler and logs
 * an error. build2 expects init to have set context first, because setupCrashDialog reads it.
 */
package app.logger

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import anr.AnrManager
import app.config.CrashDialogConfig
import app.config.SdkSettings
import app.logging4.BasicInfoManager
import app.logging5.LogSink
import app.logging5.LogcatLogHandler
import app.logging5.NoOpLogHandler
import app.logging5.SessionLogHandler
import app.cyvevik.storage.AppVersionStore
import app.cyvevik.event.EventTracker
import app.cyvevik.crash.NeloCrashHandler
import app.cyvevik.crash.NeloMessages
import app.cyvevik.crash.NetworkChangeReceiver
import app.cyvevik.common.AppInfoUtils
import app.cyvevik.common.NeloLocalData
import logging.logError
import logging.logInfo
import logging.logWarn
import app.cyvevik.session.SessionTracker
import app.cyvevik.util.FilterLogger
import app.cyvevik.util.Logger2
import app.cyvevik.util.LoggerBuilder
import com.naver.nelo.sdk.android.CrashReportMode
import com.naver.nelo.sdk.android.TrackingConsent
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Suppressed because the object holds a Context; init stores only the application context in it.
 */
@SuppressLint("StaticFieldLeak")
object AppLogger {
    private var lastBuilder: Builder? = null
    /**
     * Starts as a no-op logger, so getLogger has something to return before any build.
     */
    private var logger: Logger2 = Logger2(NoOpLogHandler())
    private val isAlreadyBuild: AtomicBoolean = AtomicBoolean(false)
    private val isAlreadyInit: AtomicBoolean = AtomicBoolean(false)
    lateinit var context: Context
    var isReady: Boolean = false
    /**
     * Written only by registerDebugClasses, from the app's debuggable flag.
     */
    var isDebuggable: Boolean = false
        private set


    /**
     * Marks a flush in progress before asking the message queue to flush. Exceptions are logged as
     * warnings and never reach the caller.
     */
    fun flush() {
        try {
            NeloLocalData.getInnerLogger().logInfo("AppLogger.flush")
            NeloMessages.flushInProgress = true
            NeloMessages.requestFlushQueue()
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logWarn("AppLogger.flush error", e)
        }
    }

    /**
     * 返回数据类型为[Logger2]，但一般情况下，最好使用此方法返回的 logger object
     * @return 默认 logger object
     */
    fun getLogger(): Logger2 {
        // Shares its lock with init and build2, so a finished build's logger is visible here. An
        // unbuilt state only logs an error; the current logger is still returned.
        synchronized(AppLogger::class.java) {
            if (!isAlreadyBuild.get()) {
                NeloLocalData.getInnerLogger().logError("AppLogger has not been built, please first call the AppLogger.Builder().build() to build AppLogger")
            }
            return logger
        }
    }

    /**
     * Both getters return the flag objects themselves, so callers can read them and also change
     * them.
     */
    fun getIsAlreadyBuild(): AtomicBoolean {
        return isAlreadyBuild
    }

    fun getIsAlreadyInit(): AtomicBoolean {
        return isAlreadyInit
    }


    /**
     * Called by build2 when the built logger has a NoOpLogHandler, keeping the failed builder's
     * configuration.
     */
    fun setLastBuilder(builder: Builder) {
        lastBuilder = builder
    }


    fun init(context: Context) {
        try {
            synchronized(AppLogger::class.java) {
                // A repeated call returns at once and keeps the first context.
                if (isAlreadyInit.get()) {
                    return
                }
                // The application context is stored, so the singleton does not keep an Activity
                // alive.
                this.context = context.applicationContext

                AppLogger.registerDebugClasses(context)
                // Naming the object forces its initialization; the same pattern is used for the
                // singletons below.
                SessionTracker // init session tracker

                // The body runs when EventTracker fires its listeners, not necessarily now. A
                // failure in fillBasicInfo is logged, and the message and crash singletons are
                // still initialized.
                EventTracker.addListener {
                    NetworkChangeReceiver // init network tracker
                    AppVersionStore // init app version store
                    try {
                        BasicInfoManager.fillBasicInfo()
                    } catch (e: Exception) {
                        NeloLocalData.getInnerLogger().logError("BasicInfoManager, init error", e)
                    }

                    NeloMessages // init log msg manager
                    NeloCrashHandler // init crash handler
                }

                // Set only after the listener is registered. An exception before this point leaves
                // the flag false, so a later init tries again.
                isAlreadyInit.set(true)
            }
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logError("internalInit error", e)
        }
    }


    fun registerDebugClasses(context: Context) {
        // Kotlin's infix and binds tighter than !=, so this tests whether the FLAG_DEBUGGABLE bit
        // is set in flags.
        isDebuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (isDebuggable) {
            // In debuggable apps only, LogcatLogHandler is told to ignore the logging pipeline's
            // own classes.
            LogcatLogHandler.setIgnoredClassNames(
                *arrayOf(
                    Logger2::class.java.canonicalName as String,
                    FilterLogger::class.java.canonicalName as String,
                    LogSink::class.java.canonicalName as String,
                    LogcatLogHandler::class.java.canonicalName as String,
                    SessionLogHandler::class.java.canonicalName as String,
                    NoOpLogHandler::class.java.canonicalName as String
                )
            )
        }
    }

    /**
     * Fields start at 0, null or false. The listener queued by build2 reads them later, when it
     * runs, not when build2 is called.
     */
    class Builder(
        projectName: String?
    ) : LoggerBuilder<Builder>(projectName) {
        var cacheSize: Long = 0
        var flushTriggerSize: Int = 0
        var flushInterval: Long = 0
        var maxLogAge: Long = 0
        var crashReportMode: CrashReportMode? = null
        var showCrashDialog: Boolean = false
        var trackingConsent: TrackingConsent? = null
        override fun build2(): Logger2 {
            try {
                synchronized(AppLogger::class.java) {
                    // A second build keeps the first logger and ignores this builder's settings.
                    if (getIsAlreadyBuild().get()) {
                        NeloLocalData.getInnerLogger().logError(
                            "AppLogger has already been built, please use Logger instead of AppLogger if you want build another~"
                        )
                        return AppLogger.logger
                    }

                    NeloLocalData.getInnerLogger().verbose = false
                    NeloLocalData.getInnerLogger().logInfo("Start building App Logger")
                    // Consent is applied before super.build2() creates the logger.
                    SdkSettings.trackingConsent = trackingConsent
                    AppLogger.logger = super.build2()
                    setupCrashDialog()
                    // A NoOpLogHandler means the build failed. The built flag stays false, so a
                    // later build2 can try again.
                    if (AppLogger.logger.handler !is NoOpLogHandler) {
                        // grab the AppLogger builder config
                        EventTracker.addListener(Runnable {
                            // maxLogAge goes to sendIntervalMillis unchanged, without a range
                            // check.
                            SdkSettings.sendIntervalMillis = maxLogAge
                            // The cache size is applied only in the main process. This is checked
                            // with context, or with AppLogger.context if it is initialized.
                            if (AppInfoUtils.isMainProcess(context) || AppLogger::context.isInitialized && AppInfoUtils.isMainProcess(
                                    AppLogger.context
                                )
                            ) {
                                SdkSettings.maxFileSize = (
                                    pickWithinRange(
                                        input = cacheSize,
                                        min = 10L * 1024 * 1024,
                                        max = 30L * 1024 * 1024,
                                        defaultValue = 10L * 1024 * 1024
                                    ))
                                // An error is logged whenever the stored value differs from the
                                // input, that is, whenever pickWithinRange did not keep it. The
                                // same check is used for the two settings below.
                                if (SdkSettings.maxFileSize != cacheSize) {
                                    NeloLocalData.getInnerLogger().logError("cacheSize configurable range is [${10 * 1024 * 1024}, ${30 * 1024 * 1024}], input = $cacheSize")
                                }
                                AppVersionStore.setCacheSize(SdkSettings.maxFileSize)
                            } else if (cacheSize != 0L && 10L * 1024 * 1024 != cacheSize) {
                                NeloLocalData.getInnerLogger().logWarn("cacheSize can only be set in the main process, ignored")
                            }
                            SdkSettings.maxEvents = (
                                pickWithinRange(
                                    input = flushTriggerSize,
                                    min = 50,
                                    max = 200,
                                    defaultValue = 50
                                )
                            )
                            if (SdkSettings.maxEvents != flushTriggerSize) {
                                NeloLocalData.getInnerLogger().logError("flushTriggerSize configurable range is [50, 200], input = $flushTriggerSize")
                            }
                            SdkSettings.timeoutMillis = (
                                pickWithinRange(
                                    input = flushInterval,
                                    min = 5_000L,
                                    max = 30_000L,
                                    defaultValue = 5_000L
                                )
                            )
                            if (SdkSettings.timeoutMillis != flushInterval) {
                                NeloLocalData.getInnerLogger().logError("flushInterval configurable range is [5000, 30000], input = $flushInterval")
                            }
                            NeloLocalData.getInnerLogger().logInfo(
                                "config set: cacheSize = ${SdkSettings.maxFileSize}"
                                        + ", flushTriggerSize = ${SdkSettings.maxEvents}"
                                        + ", flushInterval = ${SdkSettings.timeoutMillis}"
                            )
                        })
                        // Marked as built right after the listener is queued, before that listener
                        // has necessarily run.
                        getIsAlreadyBuild().set(true)
                        // Naming AnrManager initializes it only when the crash dialog is enabled.
                        if (showCrashDialog) {
                            AnrManager
                        }
                    } else {
                        NeloLocalData.getInnerLogger().logError("Builder App Logger failed~")
                        AppLogger.setLastBuilder(this)
                    }
                }
            } catch (e: Exception) {
                NeloLocalData.getInnerLogger().logError("build AppLogger error", e)
            }

            return AppLogger.logger
        }

        /**
         * Devices reporting FEATURE_WATCH get a shorter title and text. AppLogger.context is read
         * here, so this throws if init has not run.
         */
        fun setupCrashDialog() {
            CrashDialogConfig.crashReportMode = crashReportMode
            CrashDialogConfig.crashDialogTitle = (
                if (AppLogger.context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                    "App crashed"
                } else {
                    "App has crashed."
                }
            )
            CrashDialogConfig.crashDialogText = (
                if (AppLogger.context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                    "Send crash to us?"
                } else {
                    "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."
                }
            )
        }

    }

}
