/*
 * Labels the device's active network by the transport its NetworkCapabilities report. The result
 * is one of the constants declared here, or "No Connection".
 */
package app.cyvevik.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.cyvevik.util.Logger2

object NetworkUtil {

    val WIFI_INTERFACE_NAMES = arrayOf(
        "wlan",
        "eth",
        "tiwlan",
        "athwlan",
        "ra"
    )

    val CELLULAR_INTERFACE_NAMES = arrayOf(
        "rmnet",
        "ppp",
        "pdp",
        "pnp",
        "rmnet_sdio",
        "uwbr",
        "wimax",
        "vsnet",
        "usb",
        "ccmni",
        "eth",
    )

    const val VALUE_WIFI = "Wi-Fi"
    const val VALUE_CELLULAR = "Cellular"
    const val VALUE_BLUETOOTH = "Bluetooth"
    const val VALUE_ETHERNET = "Ethernet"
    const val VALUE_WIMAX = "WIMAX"

    fun getNetworkType(context: Context?): String {
        // A null context logs a warning and returns "No Connection" before any system service is
        // queried.
        context ?: return "No Connection"
            .also {
                Logger2.logWarn(NeloLocalData.getInnerLogger(), "NetworkUtil, getNetworkTypeByCapabilities context is null : $it")
            }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only the active network is examined. A null network or null capabilities give "No
        // Connection".
        val network = connectivityManager.activeNetwork
        val networkCapabilities = network?.let {
            connectivityManager.getNetworkCapabilities(it)
        }
        return if (networkCapabilities != null) {
            // The checks run in a fixed order, and the first matching transport wins. A network
            // reporting both Bluetooth and Wi-Fi is labelled Bluetooth, and one with only an
            // unlisted transport, such as VPN alone, gets "No Connection".
            if (networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_BLUETOOTH
                )
            ) {
                VALUE_BLUETOOTH
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                VALUE_WIFI
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                VALUE_CELLULAR
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                VALUE_ETHERNET
            } else {
                "No Connection"
            }
        } else {
            "No Connection"
        }
    }

}
