/*
 * Builds AdminCardViewModel from a real AppPolicyManager that fetches its policy from a stub
 * session, and from AccountPreferences keyed through a fake AppInfoProvider. The policy helper
 * grants a licence carrying the admin flag before fetching, so isAdmin follows that flag.
 * Dismissing the card is remembered per account key: a new view model over the same key starts
 * hidden, while another key shows the card again. The second test renders AdminCardScreen and
 * checks that its member-management button starts the web view on the member-setting page.
 */
package app.admincard

import backend.PolicyRoutes
import com.rennedex.works.feature.ptt.PttSession
import com.rennedex.works.feature.ptt.policy.api.PolicyApi
import com.rennedex.works.feature.ptt.policy.api.PolicyApiClient
import deviceinfo.AppInfoProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity
import com.rennedex.works.ptt.core.webview.WebViewPredefinedType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ptt.ComposeScreen
import ptt.policy.AppPolicyManager

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdminCardViewModelTest {
    /**
     * One stub session per test instance, closed after each test.
     */
    private val session = PttSession()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun close() = session.close()

    /** The policy of user [userNo] as the graph's policy manager fetches it. */
    private fun policy(userNo: Long, admin: String) = runBlocking {
        // The licence is granted before fetchAppPolicy so the fetched policy holds the flag; apply
        // returns the manager once the fetch has run inside runBlocking.
        session.backend.service<PolicyRoutes>().grantLicence(session.session(userNo), mapOf("PTT.ADMIN_USER" to admin))
        AppPolicyManager(PolicyApiClient(session.retrofit(session.user(userNo)).create(PolicyApi::class.java), session.handler()))
            .apply { fetchAppPolicy() }
    }

    /** The card's preferences of one account (the account key is what the graph's provider reads). */
    private fun preferences(accountKey: String) = AccountPreferences(context, object : AppInfoProvider {
        override fun getAppVersion() = accountKey
        // Device id and time are fixed, so preferences differ only by the key given.
        override fun getDeviceId() = ""
        override fun getTimeMillis() = 0L
    })

    @Test
    fun anAdminSeesTheCardUntilClosingItAndOthersAreNoAdmins() {
        val admin = policy(1001, "1")
        val card = AdminCardViewModel(admin, preferences("1-7"))
        assertTrue(card.isAdmin)
        assertTrue(card.isShowAdminCard.value)

        card.dismissAdminCard()
        assertFalse(card.isShowAdminCard.value)
        // Dismissal persists: a fresh view model over key 1-7 starts hidden, while key 1-8 still
        // shows the card.
        assertFalse(AdminCardViewModel(admin, preferences("1-7")).isShowAdminCard.value)
        assertTrue(AdminCardViewModel(admin, preferences("1-8")).isShowAdminCard.value)

        // User 1002's licence carries "0" for the admin flag, so this view model is no admin.
        assertFalse(AdminCardViewModel(policy(1002, "0"), preferences("2-7")).isAdmin)
    }

    @Test
    fun theAdminsCardOpensTheMemberSettingPage() {
        val card = AdminCardViewModel(policy(1001, "1"), preferences("1-7"))
        val screen = ComposeScreen { AdminCardScreen(viewModel = card) }
        screen.click("Member management")
        // The page is started for a result, so its intent is read from the started-for-result
        // record.
        val page = shadowOf(screen.activity).nextStartedActivityForResult.intent
        assertEquals(WebViewLoadUrlActivity::class.java.name, page.component!!.className)
        assertEquals(WebViewPredefinedType.MEMBER_SETTING.url(), page.getStringExtra(WebViewLoadUrlActivity.LOAD_URL_KEY))
    }
}
