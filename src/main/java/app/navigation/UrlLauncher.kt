package app.navigation

import android.content.Context

/**
 * Opens a link outside the app.
 */
interface UrlLauncher {
    fun openUrl(context: Context?, url: String?)
}
