package config

import android.app.Activity
import android.content.res.Configuration

/**
 * Reads the screen configuration of an activity.
 */
object ScreenConfig {
    /**
     * The activity's current orientation; undefined without an activity.
     */
    @JvmStatic
    fun getOrientation(activity: Activity?): Int =
        activity?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_UNDEFINED
}
