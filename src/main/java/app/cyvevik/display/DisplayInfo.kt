package app.cyvevik.display

import android.content.Context

/**
 * The screen's size and density, for a crash dump.
 */
object DisplayInfo {
    fun getDisplayInfo(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "width: ${metrics.widthPixels}, height: ${metrics.heightPixels}, density: ${metrics.density}, densityDpi: ${metrics.densityDpi}"
    }
}
