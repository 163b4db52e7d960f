/*
 * Creates and starts one ANR watchdog thread the first time this object is touched, and gives it a
 * listener that passes detections to the app logger. The watchdog calls back to save a suspected
 * ANR, report a confirmed one, or send a saved one that a later start matched to an ANR exit. The
 * only mutable state is the watchdog reference, guarded by the lock.
 */
package anr

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Process

import app.logger.AppLogger
import app.logging4.LogRecord
import app.cyvevik.common.AppInfoUtils
import app.cyvevik.common.NeloLocalData
import app.cyvevik.crash.NeloMessages
import app.cyvevik.util.Logger2

import app.cyvevik.storage.AppVersionStore

@SuppressLint("StaticFieldLeak")
internal object AnrManager {

    private val context: Context = AppLogger.context

    private val lock = Any()

    private var anrWatchDog: AnrWatchDog? = null

    private val anrListener = object : AnrWatchDog.AnrListener {
        override fun saveSuspiciousAnr(suspiciousAnr: ApplicationNotRespondingException) {
            // Callbacks can arrive from the watchdog thread at any time, so each one first checks
            // the logger's build flag and drops its event while it is false.
            if (AppLogger.getIsAlreadyBuild().get().not()) {
                Logger2.logWarn(NeloLocalData.getInnerLogger(), "[saveSuspiciousAnr] AppLogger not built yet, return")
                return
            }
            // Saving only on API 30 and up matches checkLastExitInfo in the watchdog, the only
            // reader of these records, which also runs only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val log = Logger2.generateAnrLog(AppLogger.getLogger(), suspiciousAnr);
                val log2 = SuspiciousAnrRecord(log, Process.myPid())
                // The current process name is the key, and it is the key the watchdog uses when it
                // matches exit records to saved ANRs.
                AppVersionStore.saveSuspiciousAnr(log2, AppInfoUtils.getCurrentProcessName(AppVersionStore.context))
            }
        }

        override fun reportAnr(suspiciousAnr: ApplicationNotRespondingException) {
            if (AppLogger.getIsAlreadyBuild().get().not()) {
                Logger2.logWarn(NeloLocalData.getInnerLogger(), "[reportANR] AppLogger not built yet, return")
                return
            }
            Logger2.handleAnr(AppLogger.getLogger(), suspiciousAnr)
            AppLogger.flush()
        }

        override fun sendSuspiciousAnr(suspiciousAnr: LogRecord) {
            if (AppLogger.getIsAlreadyBuild().get().not()) {
                Logger2.logWarn(NeloLocalData.getInnerLogger(), "[sendSuspiciousAnr] AppLogger not built yet, return")
                return
            }

            NeloMessages.enqueueEvent(suspiciousAnr)
            // This runs when the watchdog starts, for an ANR from an earlier process, and the
            // queue is flushed at once rather than left waiting.
            NeloMessages.requestFlushQueue()
        }
    }

    init {
        try {
            synchronized(lock) {
                // The null check under the lock keeps a single watchdog, and Kotlin runs an
                // object's init block once.
                if (anrWatchDog == null) {
                    Logger2.logInfo(NeloLocalData.getInnerLogger(), "AnrManager init, Interval = ${3000}")
                    anrWatchDog = AnrWatchDog(anrListener, NeloLocalData.getInnerLogger(), context)
                    anrWatchDog?.start()
                    Logger2.logInfo(NeloLocalData.getInnerLogger(), "AnrManager, anrWatchDog started.")
                }
            }
        } catch (e: Throwable) {
            Logger2.logError(NeloLocalData.getInnerLogger(), "AnrManager, init error", e)
        }
    }
}
