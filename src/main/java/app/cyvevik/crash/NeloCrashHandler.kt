/*
 * Installs itself as the default uncaught-exception handler when the object is first touched,
 * records the crash according to the configured mode, then hands the crash to the earlier handler
 * if there was one.
 */
package app.cyvevik.crash

import android.content.Intent
import app.config.CrashDialogConfig
import app.cyvevik.common.NeloLocalData
import app.logger.AppLogger
import com.naver.nelo.sdk.android.CrashReportMode
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import com.naver.nelo.sdk.android.model.BrokenInfo
import logging.logWarn

/**
 * Catches an uncaught exception: in SILENT mode the crash record is sent at once, in DIALOG mode
 * CrashReportDialog asks the user first. The previous handler then runs as before.
 */
object NeloCrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * Read before init replaces the default, so this holds the earlier handler and not this
     * object; swapping the two would make the last line call itself.
     */
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val logger = AppLogger.getLogger()
            if (CrashDialogConfig.crashReportMode == CrashReportMode.DIALOG) {
                val log = logger.generateCrashLog(throwable.toString(), throwable)
                // When no crash log is built, DIALOG mode shows nothing and records nothing here.
                if (log != null) {
                    val context = AppLogger.context
                    val info = BrokenInfo(CrashDialogConfig.crashDialogTitle, CrashDialogConfig.crashDialogText, context.applicationInfo.icon, log)
                    context.startActivity(
                        Intent(context, CrashReportDialog::class.java)
                            .putExtra("BROKEN_INFO", info)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            } else {
                logger.handleCrash(throwable.toString(), throwable)
            }
        } catch (e: Throwable) {
            // A failure while recording is only logged, so the earlier handler below still runs.
            NeloLocalData.getInnerLogger().logWarn("NeloCrashHandler, uncaughtException error", e)
        }
        previous?.uncaughtException(thread, throwable)
    }
}
