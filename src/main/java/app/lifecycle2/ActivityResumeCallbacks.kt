/*
 * Lifecycle callbacks that track activities: each time any activity resumes, it is handed to the
 * startup manager as the current activity, and every other lifecycle event is ignored.
 */
package app.lifecycle2

import android.app.Activity
import android.os.Bundle
import com.rennedex.works.ptt.base.entry.EntryStartupManager

class ActivityResumeCallbacks internal constructor(private val loginResultHandler: EntryStartupManager) : android.app.Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        // This runs on every resume, so the manager holds the most recently resumed activity.
        loginResultHandler.setCurrentActivity(activity)
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
