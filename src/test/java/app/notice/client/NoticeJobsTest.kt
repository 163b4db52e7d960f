/*
 * Runs NoticeClient against a StubBackend serving NoticeRoutes. Notices are published on the stub
 * and fetched for the signed-in account's login stage and domain. They become alerts and a new
 * count, and are kept in the account's SQLDelight notice database. alertsOf subscribes to the
 * alerts flow before a refresh, so the one emission of that refresh is caught. AccountManager2 is
 * shared, so accounts are cleared before and after each test, and the backend is closed after it.
 */
package app.notice.client

import app.account.Account2
import app.account.AccountManager2
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.db.Database
import app.notice.datasource.NoticeDatabaseFactory
import app.notice2.Notice
import app.notice3.NoticeFactory
import backend.NoticeRoutes
import backend.StubBackend
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NoticeJobsTest {
    /**
     * One stub backend per test instance, closed in stop().
     */
    private val backend = StubBackend().start()
    private val server = backend.service<NoticeRoutes>()

    /**
     * Builds one notice in the server's JSON shape; type 2 marks an update notice carrying
     * appVersion, and forced feeds updateCondition.
     */
    private fun notice(uuid: String, stage: String, type: Int = 1, version: String? = null, forced: Int = 0) = JSONObject()
        .put("noticeUuid", uuid).put("noticeType", type).put("loginStage", stage).put("title", uuid).put("detailUrl", "")
        .put("startTime", 1000).put("popupType", 1).put("isActive", 1)
        .put("appVersion", version).put("appUrl", "market://details?id=app").put("updateCondition", forced)

    /** The alerts of one refresh: the flow keeps none, so it is read while the refresh runs. */
    private fun NoticeClient.alertsOf(refresh: suspend NoticeClient.() -> Unit): List<Notice>? = runBlocking {
        // UNDISPATCHED runs the collector at once up to its first suspension, so it is already
        // subscribed when refresh emits.
        val alerts = async(start = CoroutineStart.UNDISPATCHED) { getAlerts().first() }
        refresh()
        // Null when the refresh emits a null alert list, as after a failed fetch.
        alerts.await()
    }

    @Before
    fun signedOut() = AccountManager2.clearAccounts()

    @After
    fun stop() {
        AccountManager2.clearAccounts()
        backend.close()
    }

    @Test
    fun noticesAndUpdatePopupsAreFetchedCountedAndADismissedPopupStaysHidden() {
        server.publish(notice("n1", "after"))
        server.publish(notice("u1", "after", type = 2, version = "1.1.0"))
        server.publish(notice("u0", "after", type = 2, version = "1.0.1"))
        server.publish(notice("b1", "before"))
        AccountManager2.addAccount(Account2(1001L, 7, arrayListOf()))
        val client = NoticeClient(NoticeFactory(RuntimeEnvironment.getApplication()).create())

        assertEquals(listOf("u1", "n1"), client.alertsOf { fetchInitialNotices() }!!.map { it.uuid })
        assertEquals(2, client.getNewCount().value)
        assertEquals("1.1.0", client.getLatestUpdateNotice().value!!.updateVersion)
        // Exactly one fetch reached the server; its query parameters are compared by name.
        val query = server.fetches.single()
        assertEquals(listOf("after", "7", "1.0.2.0", "android"), listOf("loginStage", "domainId", "appVersion", "os").map { query[it] })

        // "Don't show again" is kept in the account's notice database; within the fetch interval
        // the next refresh reads that database, not the server.
        runBlocking { client.loadHistory(null, "n1") }
        // The dismissed n1 drops out, and only the update notice remains.
        assertEquals(listOf("u1"), client.alertsOf { refresh() }!!.map { it.uuid })
        assertEquals(1, server.fetches.size)
    }

    @Test
    fun savingUpdatingAndDeletingANoticeEachTellTheNoticeListsListeners() {
        // A null name gives an in-memory database, built through NoticeDatabaseFactory without a
        // client.
        val db = NoticeDatabaseFactory()(AndroidSqliteDriver(Database.Schema, RuntimeEnvironment.getApplication(), null))
        var told = 0
        // Counts listener calls on the notice list query; each of the three writes below must
        // notify it once.
        db.repository.fetchNotices().addListener { told++ }
        db.repository.saveNotice("n1", 1, 1000, null, false, "n1", "", "", null, null, null, true, null, 1, 1)
        db.repository.updatePopupAgainTime(null, "n1")
        db.repository.deleteByUuids(listOf("n1"))
        assertEquals(3, told)
    }

    @Test
    fun aFailedFetchLeavesNothingAndIsRetriedAndAForcedUpdateAlwaysPopsUp() {
        // A forced update for the before stage, published while the server answers with a
        // maintenance message.
        server.publish(notice("f1", "before", type = 2, version = "2.0", forced = 1))
        server.maintenance = "down for maintenance"
        val client = NoticeClient(NoticeFactory(RuntimeEnvironment.getApplication()).create())

        // The failed fetch emits null alerts and stores nothing: notices stay null and the new
        // count is zero.
        assertNull(client.alertsOf { refresh() })
        assertNull(client.getNotices().value)
        assertEquals(0, client.getNewCount().value)

        server.maintenance = null
        assertEquals(listOf("f1"), client.alertsOf { refresh() }!!.map { it.uuid })
        // With no account signed in, the query sends the before stage and no domainId.
        assertEquals(listOf("before", null), server.fetches.last().let { listOf(it["loginStage"], it["domainId"]) })
        assertEquals(2, server.fetches.size)

        runBlocking { client.loadHistory(null, "f1") }
        // Even with its dismissal recorded, the forced update is shown again.
        assertEquals(listOf("f1"), client.alertsOf { refresh() }!!.map { it.uuid })
    }
}
