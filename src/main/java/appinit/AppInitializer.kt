package appinit

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.lifecycle2.ActivityResumeCallbacks
import app.lifecycle2.AppLifecycleObserver
import com.rennedex.works.ptt.base.entry.EntryStartupManager

/**
 * Hooks the start-up chain to the application: the foreground/background observer on the process
 * lifecycle, the resumed-activity callbacks, and the entry manager's start-up tasks.
 */
class AppInitializer internal constructor(
    private val startupTaskRunner: AppLifecycleObserver,
    private val entryInitializer: ActivityResumeCallbacks,
    private val entryStartupManager: EntryStartupManager,
) {
    fun register(application: Application) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(startupTaskRunner)
        application.registerActivityLifecycleCallbacks(entryInitializer)
        entryStartupManager.runStartupTasks()
    }

    fun unregister(application: Application) {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(startupTaskRunner)
        application.unregisterActivityLifecycleCallbacks(entryInitializer)
        entryStartupManager.cancelScope()
    }
}
