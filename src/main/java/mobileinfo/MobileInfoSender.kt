/*
 * Reports device identity, model and OS release to two server endpoints, at most once per interval
 * per user. sendMobileInfo launches a coroutine that runs sendStats and then sendAccessLog. Each
 * of those reads its own last-send timestamp from the user's preferences and asks
 * MobileInfoChecker whether to proceed. It then calls the API and stores the current time only on
 * success. resetLastSentTimes zeroes both timestamps, so the next check depends on network and
 * cookie alone.
 */
package mobileinfo

import app.adapter.AuthSessionAdapter
import auth.AccountManager2
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.rennedex.works.feature.admin.mobileInfo.Interval
import com.rennedex.works.feature.admin.mobileInfo.api.MobileInfoApiClient
import com.rennedex.works.feature.admin.mobileInfo.api.model.AccessLogParam
import com.rennedex.works.feature.admin.mobileInfo.api.model.StatParam
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LoggerFactory
import app.prefs.PreferencesCache

class MobileInfoSender @Inject constructor(
    @ApplicationContext private val context: Context,
    adminAccountManager: AuthSessionAdapter,
    private val adminPreference: PreferencesCache,
    private val mobileInfoChecker: MobileInfoChecker,
    private val mobileInfoApiClient: MobileInfoApiClient
) {

    private val adminAccountManager: AccountManager2 = adminAccountManager
    /**
     * Catches exceptions that escape the launched coroutine and only logs them, so a failed run is
     * not retried.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        log.error { "mobileInfoSender ocurred error by $e" }
    }

    companion object {
        private val log = LoggerFactory.getLogger<MobileInfoSender>()
    }

    suspend fun sendAccessLog() {
        val userKey = adminAccountManager.getUserKey()
        val preferences = adminPreference.getPreferences(userKey)
        // A missing preferences object or a missing key both give 0, which the checker treats as
        // overdue.
        val lastSentTime = preferences?.getLong("send_access_log_last_time", 0L)?:0L
        if (!mobileInfoChecker.shouldSend(Interval.SEND_MOBILE_INFO, lastSentTime)) return
        val sessionTimestamp = adminAccountManager.getSessionTimestamp()
        val deviceId = getDeviceId()
        val deviceName = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val param = AccessLogParam(deviceId, deviceName, osVersion)
        val response = mobileInfoApiClient.selectAccessLog(sessionTimestamp, param)
        if (response.isSuccess) {
            val currentTime = System.currentTimeMillis()
            // The time is saved only after success, so after a failure the next call sends again
            // without waiting a full interval.
            adminPreference.getPreferences(userKey)?.edit()?.putLong("send_access_log_last_time", currentTime)?.apply()
        } else if (!response.isSuccess){
            log.error { "send stat : api fail ${response.description}" }
        }
    }


    suspend fun sendStats() {
        val userKey = adminAccountManager.getUserKey()
        val preferences = adminPreference.getPreferences(userKey)
        val lastSentTime = preferences?.getLong("send_stats_last_time", 0L)?:0L
        if (!mobileInfoChecker.shouldSend(Interval.SEND_MOBILE_INFO, lastSentTime)) return
        val deviceId = getDeviceId()
        val deviceName = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val param = StatParam(deviceId, deviceName, osVersion)
        // Unlike the access log request, this one carries no session timestamp.
        val response = mobileInfoApiClient.selectStats(param)
        if (response.isSuccess) {
            val currentTime = System.currentTimeMillis()
            adminPreference.getPreferences(userKey)?.edit()?.putLong("send_stats_last_time", currentTime)?.apply()
        } else if (!response.isSuccess){
            log.error { "send stat : api fail ${response.message}" }
        }
    }

    // Falls back to a random UUID when no Android ID is available
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        var deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (deviceId.isNullOrBlank()) {
            deviceId = UUID.randomUUID().toString()
        }

        return deviceId
    }


    fun resetLastSentTimes() {
        val userKey = adminAccountManager.getUserKey()
        val preferences = adminPreference.getPreferences(userKey)
        // Both keys are cleared in a single editor and written with one asynchronous apply.
        preferences?.edit()?.apply {
            putLong("send_access_log_last_time", 0L)
            putLong("send_stats_last_time", 0L)
            apply()
        }
    }

    fun sendMobileInfo() {
        // sendStats runs first. If it throws, the handler logs the error and sendAccessLog is
        // skipped for that run.
        CoroutineScope(coroutineExceptionHandler).launch {
            sendStats()
            sendAccessLog()
        }
    }
}
