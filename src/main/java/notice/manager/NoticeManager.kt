/*
 * Wraps a notice client. It installs one account built from profile data, creates the client and
 * mirrors the client's streams into local state. refreshWithActivity resets the account store and
 * then calls initNoticeManager, which builds the client, restarts the collectors and launches the
 * initial fetch. Active alerts are published to notices, and the latest update notice is stored in
 * NoticePreference, where getLatestVersion reads it. Every coroutine runs on a supervisor scope on
 * the default dispatcher, so one failed coroutine does not cancel the others.
 */
package notice.manager

import android.app.Activity
import android.content.Context
import app.account.Account2
import app.account.AccountManager2
import app.adapter.ProfileDetailsAdapter
import app.notice.client.NoticeClient
import app.notice.navigation.NoticeIntentLauncher
import app.notice2.Notice
import app.notice3.NoticeFactory
import com.belmevik.one.notice.model.NoticeActiveStatus
import com.rennedex.works.feature.notice.preference.NoticePreference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.LoggerFactory
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

class NoticeManager(
        private val context: Context,
        private val accountManager: ProfileDetailsAdapter,
        private val noticePreference: NoticePreference,
        private val installCenter: NoticeIntentLauncher
) {
    private val factory = NoticeFactory(context)
    /**
     * Set by initNoticeManager. Every method that launches work on it, except fetchNotices,
     * assumes it has already been set.
     */
    private lateinit var noticeManager: NoticeClient
    /**
     * The handler is empty, so uncaught failures in launched coroutines are dropped without
     * logging.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + exceptionHandler)

    /**
     * Handles to the running collectors, kept so a later startCollectNotices call can cancel and
     * replace them.
     */
    private var noticesJob: Job? = null
    private var alertsJob: Job? = null
    private var newCountJob: Job? = null
    private var latestUpdateNoticeJob: Job? = null

    /**
     * Follows the account count read in refreshWithActivity.
     */
    private var domainId = 0

    private val mutableNotices = MutableStateFlow<List<Notice>>(listOf())
    val notices: StateFlow<List<Notice>> = mutableNotices

    companion object {
        private val log = LoggerFactory.getLogger("Notice")
        private const val KR_JP_DOMAIN = ".suite.example"
        private const val APP_NAME = "ROGER"
        private const val PATH = "/"
    }

    /**
     * The collectors start before the initial fetch is launched. A repeated call replaces both the
     * client and the collectors.
     */
    fun initNoticeManager() {
        noticeManager = NoticeClient(factory.create())
        startCollectNotices()
        scope.launch(exceptionHandler) {
            noticeManager.fetchInitialNotices()
        }
    }

    fun refreshWithActivity(currentActivity: Activity?) {
        // Without an activity, nothing changes.
        currentActivity ?: return

        // The account store is global, so clearing it first leaves only the account added below.
        // Null names give an empty cookie list, and a name a becomes "a; domain=.suite.example;
        // path=/;".
        AccountManager2.clearAccounts()
        // Each account name becomes a cookie bound to the shared domain
        val cookies = accountManager.getNames()?.map { "$it; domain=$KR_JP_DOMAIN; path=$PATH;" }?.toCollection(ArrayList())
            ?: arrayListOf()
        val timestamp = accountManager.getTimestamp()
        val count = accountManager.getCount()
        val account = Account2(timestamp, count, cookies)

        if (domainId != count) {
            domainId = accountManager.getCount()
        }
        AccountManager2.addAccount(account)
        // Rebuilds the client and its collectors after the account change.
        initNoticeManager()
    }

    /**
     * Passes null as the time to loadHistory, whereas updateNoticePopupAgainTime passes the
     * current instant.
     */
    fun addNoShowAlert(uuid: String) {
        scope.launch {
            noticeManager.loadHistory(null, uuid)
        }
    }

    fun clearNotices() {
        // Skips the write when the list is already empty.
        if (mutableNotices.value.isNotEmpty()) {
            mutableNotices.value = listOf()
        }
    }

    fun fetchNotices() {
        // A fetch requested before initNoticeManager has run is ignored without any error.
        if (::noticeManager.isInitialized) {
            scope.launch(exceptionHandler) {
                noticeManager.refresh()
            }
        }
    }

    fun startCollectNotices() {
        // Stop the previous collectors before starting new ones
        noticesJob?.cancel()
        alertsJob?.cancel()
        newCountJob?.cancel()
        latestUpdateNoticeJob?.cancel()

        noticesJob = scope.launch {
            noticeManager.getNotices().collect {
            }
        }
        alertsJob = scope.launch {
            // A null emission keeps the previous list; otherwise only alerts with ACTIVE status
            // are published to notices.
            noticeManager.getAlerts().collect { alerts ->
                if (alerts != null) {
                    mutableNotices.value = alerts.filter {
                        it.activeStatus == NoticeActiveStatus.ACTIVE
                    }
                }
            }
        }
        newCountJob = scope.launch {
            noticeManager.getNewCount().collect {
                it
            }
        }
        latestUpdateNoticeJob = scope.launch {
            noticeManager.getLatestUpdateNotice().collect {
                // Non-null notices are stored so that getLatestVersion can read them later.
                it?.let { noticePreference.setLatestUpdateNotice(it) }
            }
        }
    }

    fun getLatestVersion(): String {
        // Falls back to a fixed default version when no update notice is stored.
        return noticePreference.getLatestUpdateNotice()?.updateVersion ?: "1.0.2.0"
    }

    fun installApp(appUrl: String?) {
        // Forwards the URL, which may be null, together with the manager's context.
        installCenter.openUrl(context, appUrl)
    }

    fun updateNoticePopupAgainTime(uuid: String) {
        scope.launch {
            // Sends the current instant as epoch milliseconds. Converting through the default zone
            // keeps the same instant.
            noticeManager.loadHistory(LocalDateTime().toDateTime().withZone(DateTimeZone.getDefault()).millis,
                uuid)
        }
    }

}
