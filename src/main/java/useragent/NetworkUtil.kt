package useragent

import android.content.Context
import android.net.ConnectivityManager

/**
 * Reads the device's connectivity.
 */
object NetworkUtil {
    /**
     * True while the active network is connected; false with no network or no ConnectivityManager.
     */
    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    fun isNetworkAvailable(context: Context): Boolean = isNetworkConnected(context)
}
