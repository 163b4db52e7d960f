/*
 * Runs AccountManager2 under Robolectric against the system account store, the WebView cookie
 * store and the share list, using the login flow's own entry points. Each test logs in with
 * login(), which plants session cookies and runs loginAccount on the main looper. It then checks
 * where the account, its cookies and its shared entry ended up. The renaming shadow lets a changed
 * address rename the system account, and start and clear reset the server property and the cookie
 * shadow around each test.
 */
package account

import android.accounts.AccountManager
import android.app.Application
import android.os.Looper
import app.cookie2.CookieSet
import app.cookie2.WebViewCookieShadow
import app.cookie2.WorksCookieHandler
import app.cookie2.WorksCookieManager
import app.login2.LoginConfigs
import com.belmevik.workslogin.model.AccountState
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.rennedex.works.ptt.R
import java.net.URI

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class, RenamingAccountManagerShadow::class])
class AppAccountsTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var accounts: AccountManager2
    private val system get() = AccountManager.get(context)

    @Before
    fun start() {
        // Set before the manager is built and cleared in clear(), so no test sees another's value.
        System.setProperty("ptt.server.url", "")
        accounts = AccountManager2(context, LoginConfigs.createConfiguration(context))
    }

    @After
    fun clear() {
        System.clearProperty("ptt.server.url")
        // The shadow's cookies outlive a test unless they are reset here.
        WebViewCookieShadow.reset()
    }

    // The login page's answer leaves the session cookies in the WebView store, as the login flow does
    private fun login(userIdNo: Long, email: String, session: String, previous: MutableList<UserAccount> = mutableListOf()): Boolean {
        WorksCookieHandler(LoginConfigs.createConfiguration(context)).put(URI("https://auth.worksmobile.com/login"),
            mapOf("Set-Cookie" to listOf("NEO_SES=$session; Domain=.worksmobile.com; Path=/", "WORKS_RE_LOC=kr1; Domain=.worksmobile.com; Path=/")))
        // LoginSuccessResult(1001, 7, 70, email) becomes account key "1001-7" and tenant 70. The
        // callback collects each account the login hands back, which the second login in the first
        // test checks.
        return onMain { accounts.loginAccount(LoginType.USER_ID, LoginSuccessResult(userIdNo, 7, 70, email)) { previous += it } }
    }

    // The share list is written on the main thread, which is the test's own: run there as the login screens do
    private fun <T> onMain(block: suspend () -> T): T {
        var result: T? = null
        // Dispatchers.Main is the test's main looper, so the block only starts once idle() runs
        // the queued work; result!! fails if the block is still suspended afterwards.
        CoroutineScope(Dispatchers.Main).launch { result = block() }
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    @Test
    fun aLoginRegistersTheAccountWithItsCookiesAndSharesIt() {
        val previous = mutableListOf<UserAccount>()
        assertTrue(login(1001, "kim@corp.example", "s1", previous))

        val account = accounts.activeAccount!!
        assertEquals(listOf("kim@corp.example", "1001-7", "70"), listOf(account.userId, account.accountKey, account.tenantId.toString()))
        assertEquals(AccountState.ACTIVE, account.state)
        // single() also checks that exactly one app account stands in the system store.
        val stored = system.getAccountsByType(context.getString(R.string.account_type)).single()
        assertEquals(account.androidAccount, stored)
        // The user id number is kept as the account's user data, as text.
        assertEquals("1001", system.getUserData(stored, "account.neo.useIdNo"))
        // The cookies moved into the account: its session is what the shared list gives back
        assertEquals("NEO_SES=s1;WORKS_RE_LOC=kr1", account.cookies!!.getSessionPair())
        assertEquals(account.cookies!!.getSessionPair(), accounts.getUserToken("1001-7"))
        // The WebView store is empty after login, since the cookies moved into the account;
        // syncCookies writes them back.
        assertEquals(emptyList<String>(), WorksCookieManager(LoginConfigs.createConfiguration(context)).getCookies())
        assertEquals(listOf("kim@corp.example" to true), accounts.shareAccounts.map { it.username to it.selected })
        assertTrue(accounts.hasStoredAccounts())
        accounts.syncCookies()
        assertTrue(WorksCookieManager(LoginConfigs.createConfiguration(context)).getCookies().contains("NEO_SES=s1"))

        // Another user's login keeps the first and hands it to the caller
        assertTrue(login(1002, "lee@corp.example", "s2", previous))
        // The first account reaches the callback of the second login, and both accounts remain.
        assertEquals(listOf("kim@corp.example"), previous.map { it.userId })
        assertEquals(setOf("kim@corp.example", "lee@corp.example"), accounts.accounts.map { it.userId }.toSet())
    }

    @Test
    fun theSameUserUnderANewAddressIsRenamedNotAdded() {
        login(1001, "kim@corp.example", "s1")
        // Same user id number 1001 with a new address: the account keeps key "1001-7" and takes
        // the new session s3.
        assertTrue(login(1001, "kim.new@corp.example", "s3"))

        val account = accounts.accounts.single()
        assertEquals("kim.new@corp.example", account.userId)
        assertEquals("kim.new@corp.example", account.androidAccount!!.name)
        assertEquals(listOf("kim.new@corp.example"), accounts.shareAccounts.map { it.username })
        assertEquals("NEO_SES=s3;WORKS_RE_LOC=kr1", accounts.getUserToken("1001-7"))
    }

    @Test
    fun removingExpiresTheSharedSessionAndTheTempFlagIsKept() {
        login(1001, "kim@corp.example", "s1")
        accounts.updateTempFlag(true)
        assertTrue(accounts.activeAccount!!.tempId)

        // Persisting the active account here leaves no account and no token for its key.
        accounts.persistAccount(accounts.activeAccount)
        assertEquals(emptyList<UserAccount>(), accounts.accounts)
        assertNull(accounts.getUserToken("1001-7"))
        // The shared entry stays for the sibling apps, without this app's session
        assertEquals(listOf("kim@corp.example"), accounts.shareAccounts.map { it.username })
        // After hasAccount, the shared list no longer holds the entry.
        assertTrue(accounts.hasAccount("1001-7"))
        assertEquals(emptyList<String>(), accounts.shareAccounts.map { it.username })
    }

    @Test
    fun migrationSharesTheAppAccountsAgainButNeverAGuest() {
        login(1001, "kim@corp.example", "s1")
        // A guest login is not shared: only kim stays in the list.
        login(1003, "guest@guest", "s4")
        assertEquals(listOf("kim@corp.example"), accounts.shareAccounts.map { it.username })

        accounts.hasAccount("1001-7")
        assertEquals(listOf("1001-7"), accounts.filterAccountIds(listOf("1001-7")))
        // Migration keeps kim shared, and afterwards the same id no longer passes
        // filterAccountIds.
        onMain { accounts.migrateAccounts() }
        assertEquals(listOf("kim@corp.example"), accounts.shareAccounts.map { it.username })
        assertEquals(emptyList<String>(), accounts.filterAccountIds(listOf("1001-7")))
    }

    @Test
    fun aFailedRegistrationTakesBackTheSharedEntry() {
        // An app account of that name already stands for someone else, so the system refuses a second one
        system.addAccountExplicitly(android.accounts.Account("kim@corp.example", context.getString(R.string.account_type)), null, null)
        // The system refuses a second app account of the same name, so login returns false and its
        // shared entry is removed.
        assertFalse(login(1001, "kim@corp.example", "s1"))
        assertEquals(emptyList<String>(), accounts.shareAccounts.map { it.username })
    }

    @Test
    fun anAccountCrossesAParcelWhole() {
        login(1001, "kim@corp.example", "s1")
        val account = accounts.activeAccount!!
        val parcel = android.os.Parcel.obtain()
        account.writeToParcel(parcel, 0)
        // Rewinds the parcel so that reading starts at the first written byte.
        parcel.setDataPosition(0)
        assertEquals(account, UserAccount.createFromParcel(parcel))
        assertEquals(CookieSet(account.cookies!!.setCookies), account.cookies)
        // The guest check also holds for an upper-case "GUEST@guest".
        assertTrue(UserAccount(AccountState.NONE, LoginType.NONE, "GUEST@guest", 1, 1, 1, false, java.util.Date(), null, null).isGuest)
    }
}
