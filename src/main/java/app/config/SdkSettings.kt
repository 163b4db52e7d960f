/*
 * Holds process-wide SDK limits and defaults as mutable singleton fields. The session list is
 * copy-on-write, so iterating it reads a snapshot while other threads add or remove entries.
 */
package app.config

import com.naver.nelo.sdk.android.TrackingConsent
import app.cyvevik.util.Logger2
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object SdkSettings {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    const val oneDayMillis = 86400000L
    /**
     * 252,000,000 / 3,600,000 = 70 hours.
     */
    const val maxSessionAgeMillis = 252000000L

    var sendIntervalMillis = 30000L
    var maxEvents = 100
    var maxFileSize = 16L * (1024 * 1024) // 16 MB
    var timeoutMillis = 5000L
    var trackingConsent: TrackingConsent? = TrackingConsent.GRANTED

    // weak references to the registered session projects
    val sessionProjectList: MutableList<WeakReference<Logger2>> = CopyOnWriteArrayList<WeakReference<Logger2>>()
}
