package app.cyvevik.crash

import android.content.Context
import android.content.Intent
import app.logger.AppLogger

/**
 * Outside the main process logs are stored but not sent: this asks the main process to flush.
 */
object FlushBroadcaster {
    const val ACTION_FLUSH = "com.naver.nelo.sdk.android.flush"

    val context: Context
        get() = AppLogger.context

    @Volatile
    var lastBroadcastTime = 0L

    fun flush() {
        context.sendBroadcast(Intent(ACTION_FLUSH).setPackage(context.packageName))
        lastBroadcastTime = System.currentTimeMillis()
    }
}
