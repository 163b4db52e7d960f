/*
 * Background thread that spots a stalled main thread by posting a ticker to it and checking, after
 * each sleep, whether the shared tick counter went back to zero. While the main thread stays
 * stalled, it asks the listener to save a suspected ANR. When ActivityManager also shows a
 * not-responding process, it reports a confirmed ANR once. On start, it first compares the
 * system's recorded exit reasons with saved suspected ANRs and sends those that ended in an ANR.
 */
package anr

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build

import app.logging4.LogRecord
import app.cyvevik.common.AppInfoUtils
import app.cyvevik.util.FilterLogger
import app.cyvevik.util.Logger2

import app.cyvevik.storage.AppVersionStore

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class AnrWatchDog(
    val listener: AnrListener,
    val internalLogger: FilterLogger,
    val context: Context
): Thread() {
    private val executor: TaskExecutor = MainThreadExecutor()
    private val interval: Long get() = 3_000L
    private val ignoreDebugger: Boolean get() = false
    /**
     * Milliseconds added since tick was last zero. Run posts a ticker only when it reads 0, so
     * after three sleeps with no reset it holds 9000.
     */
    internal val tick = AtomicLong(0L)
    /**
     * Set on a confirmed report or a debugger skip and never cleared in this class, so detection
     * stops for the rest of this thread.
     */
    private val reported = AtomicBoolean(false)
    private val ticker = TickRunnable(this)
    var anrDialogShowedLastTime: Boolean = false
    /**
     * Set to 0 on each stalled round and raised by one on each responsive round, so 1 marks the
     * first responsive round after a stall. Starting at 1 keeps the first round after start from
     * counting as a recovery.
     */
    var countDialogDismissed = 1

    //For below API 30, checkLastExitInfo isn't available
    //프로세스 종료시 suspiciousAnr 로그 다시 전송
    private fun checkLastExitInfo() {
        val logger = internalLogger
        val context = context

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // With a null package, pid 0 and limit 0, the platform returns all recorded exits
                // of this app, newest first, and the break below relies on that order.
                val historicalExitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 0)

                if (historicalExitReasons.isEmpty()) return

                val prefs = context.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                val timestampThreshhold = prefs.getLong("prev_detect_time_key", 0L)
                val candidates = mutableListOf<ApplicationExitInfo>()

                for (info in historicalExitReasons) {
                    // Entries at or before the stored time were seen on an earlier start, and
                    // every entry after them is older still.
                    if (info.timestamp <= timestampThreshhold) break
                    candidates.add(info)
                    Logger2.logInfo(logger, "Exit pid: ${info.pid}, processName: ${info.processName}, time: ${info.timestamp}, reason: ${info.reason}, description: ${info.description}")
                }

                if (candidates.isNotEmpty()) {
                    // The first candidate is the newest, so the next start looks only at later
                    // exits. Because the time is stored before matching, a failure below still
                    // marks these exits as seen.
                    prefs.edit().putLong("prev_detect_time_key", candidates[0].timestamp).commit()
                }

                val savedSuspiciousAnrMap = AppVersionStore.loadSuspiciousAnrs()
                if (savedSuspiciousAnrMap == null) {
                    Logger2.logInfo(logger, "no saved suspiciousAnr, no need to check LastExitInfo")
                    return
                }

                if (logger.verbose) {
                    for (entry in savedSuspiciousAnrMap.entries) {
                        Logger2.logInfo(logger, "suspiciousAnr Info: $entry")
                    }
                }

                for (info in candidates) {
                    val suspiciousAnr = savedSuspiciousAnrMap[info.processName]
                    if (suspiciousAnr?.log != null) {
                        // A match needs an ANR exit of the same pid within 600000 ms after the
                        // saved log's time. A log at T matches an exit at T + 120000 but not one
                        // at T + 600000.
                        if (info.reason == ApplicationExitInfo.REASON_ANR &&
                            info.timestamp >= suspiciousAnr.log.time &&
                            info.timestamp < suspiciousAnr.log.time + 600_000 &&
                            info.pid == suspiciousAnr.pid
                        ) {
                            Logger2.logInfo(logger, "Last exit info matches saved suspicious anr!")

                            listener.sendSuspiciousAnr(suspiciousAnr.log)
                            AppVersionStore.saveSuspiciousAnr(null, info.processName)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.logWarn(logger, "checkLastExitInfo error", e)
        }
    }
    private fun hasErrorStateProcess(): Boolean {
        // With no ActivityManager this returns true, as if a dialog were showing, while a failed
        // query returns false.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return true
        var processes: List<ActivityManager.ProcessErrorStateInfo>? = null

        try {
            processes = am.processesInErrorState
        } catch (e: Throwable) {
            Logger2.logError(internalLogger, "Error getting ActivityManager#getProcessesInErrorState.", e)
        }

        if (processes != null) {
            for (process in processes) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return true
                }
            }
        }

        return false
    }

    override fun run() {
        val logger = internalLogger
        try {
            name = "|ANR-WatchDog|"
            checkLastExitInfo()
            val interval = interval

            while (!isInterrupted()) {
                // A nonzero tick means the last ticker has not run yet, so no second one is
                // queued, but the interval is still added.
                val needPost = tick.get() == 0L
                tick.addAndGet(interval)
                if (needPost) {
                    executor.post(ticker)
                }

                try {
                    sleep(interval)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    Logger2.logError(logger, "ANR detection interrupted: ${e.message}")
                    return
                }

                if (tick.get() == 0L) {
                    countDialogDismissed++

                    // 메인 스레드가 응답함: 복구 직후이거나 직전에 ANR 다이얼로그가 떠 있었을 때만 다이얼로그 상태를 다시 확인한다.
                    if (countDialogDismissed == 1 || anrDialogShowedLastTime) {
                        anrDialogShowedLastTime = hasErrorStateProcess()
                        if (countDialogDismissed == 1) Logger2.logInfo(logger, "App recovered")
                        Logger2.logInfo(logger, "anr dialog showing = $anrDialogShowedLastTime")
                    }
                    continue
                }

                if (!reported.get()) {
                    // A debugger can pause the main thread, so a stall seen with one attached sets
                    // reported and stops all further detection.
                    if (!ignoreDebugger && (android.os.Debug.isDebuggerConnected() || android.os.Debug.waitingForDebugger())) {
                        Logger2.logInfo(logger, "ANR detection, An ANR was detected but ignored because the debugger is connected.")
                        reported.set(true)
                        continue
                    }

                    if (!anrDialogShowedLastTime) {
                        Logger2.logInfo(logger, "saving suspicious anr")
                        listener.saveSuspiciousAnr(ApplicationNotRespondingException(executor.thread))
                    }

                    Logger2.logInfo(logger, "checking processesInErrorState")
                    val isAnrDialogShowing = hasErrorStateProcess()
                    // Fires only on the round where the not-responding state first shows up, and
                    // compareAndSet allows it at most once.
                    if (isAnrDialogShowing && !anrDialogShowedLastTime && reported.compareAndSet(false, true)) {
                        Logger2.logInfo(logger, "ANR detection confirmed, Raising ANR")
                        Logger2.logInfo(logger, "removeCurrentProcessSuspiciousAnr")
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val processName = AppInfoUtils.getCurrentProcessName(AppVersionStore.context)
                            // The saved suspected ANR is cleared because it is being reported now,
                            // so a later start does not send it again.
                            AppVersionStore.saveSuspiciousAnr(null, processName)
                        }
                        listener.reportAnr(ApplicationNotRespondingException(executor.thread))
                        anrDialogShowedLastTime = true
                    } else {
                        Logger2.logInfo(logger, "isAnrDialogShowing = $isAnrDialogShowing, anrDialogShowedLastTime = $anrDialogShowedLastTime, reported = ${reported.get()}")
                        if (!isAnrDialogShowing) anrDialogShowedLastTime = false
                    }
                }
                // Reached only on stalled rounds that took no continue.
                countDialogDismissed = 0
            }
        } catch (e: Throwable) {
            Logger2.logError(logger, "ANR detection error", e)
        }
    }

    companion object

    interface AnrListener {
        fun saveSuspiciousAnr(suspiciousAnr: ApplicationNotRespondingException)
        fun reportAnr(suspiciousAnr: ApplicationNotRespondingException)
        fun sendSuspiciousAnr(suspiciousAnr: LogRecord)
    }
}
