/*
 * Counts started activities to tell when the app leaves and re-enters the foreground, and on each
 * return starts a new session on each session logger in SdkSettings.sessionProjectList that is
 * still reachable.
 */
package app.cyvevik.session

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.config.SdkSettings
import app.logger.AppLogger

/**
 * Watches the app's activities: when the app comes back to the foreground, every registered
 * session logger starts a new session.
 */
object SessionTracker : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0
    /**
     * Starts false, so the first activity start after launch does not open a new session.
     */
    private var wentBackground = false

    init {
        (AppLogger.context as? Application)?.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        // Example: A starts (1), B starts (2), A stops (1), B stops (0, background), C starts (1),
        // and a new session begins.
        startedActivities++
        if (startedActivities == 1 && wentBackground) {
            wentBackground = false
            val now = System.currentTimeMillis()
            for (reference in SdkSettings.sessionProjectList) {
                reference.get()?.startSession(false, now)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        if (startedActivities == 0) {
            wentBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
