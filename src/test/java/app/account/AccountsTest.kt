/*
 * Checks the object-level AccountManager2 and its accounts' links to the cookie storages kept by
 * CookieStorageRegistry. It also checks that LoginPreferenceStore writes nothing readable to its
 * preference file. Manager state lives outside the test, so the first test clears it both before
 * and after.
 */
package app.account

import android.app.Application
import android.content.Context
import app.account.store.LoginPreferenceStore
import app.cookie.CookieStorageRegistry
import io.ktor.http.Url
import io.ktor.http.parseServerSetCookieHeader
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountsTest {

    @Test
    fun anAddedAccountBecomesActiveAndFollowsItsCookieStorage() = runBlocking {
        AccountManager2.clearAccounts()
        // One cookie comes with attributes and one comes bare; both are read back by name below.
        val account = Account2(1001, 7, arrayListOf("NEO_SES=s1; Domain=.worksmobile.com; Path=/", "WORKS_RE_LOC=kr1"))
        AccountManager2.addAccount(account)
        assertSame(account, AccountManager2.activeAccount.value)
        // The uuid follows the user id and tenant alone: the cookie list does not change it, but a
        // tenant of 8 does.
        assertEquals(account.uuid, Account2(1001, 7, arrayListOf()).uuid)
        assertNotEquals(account.uuid, Account2(1001, 8, arrayListOf()).uuid)

        // A cookie that the account's storage takes replaces the one with the same name, domain and path
        CookieStorageRegistry.getOrCreateStorage(account.uuid)
            .addCookie(Url("https://auth.worksmobile.com/"), parseServerSetCookieHeader("NEO_SES=s2; Domain=.worksmobile.com; Path=/"))
        // Sorted by name, so the order the storage keeps does not matter.
        assertEquals(listOf("NEO_SES" to "s2", "WORKS_RE_LOC" to "kr1"), account.currentSetCookie.map { it.name to it.value }.sortedBy { it.first })

        // Another storage's cookies do not reach it
        CookieStorageRegistry.getOrCreateStorage("unknown")
            .addCookie(Url("https://auth.worksmobile.com/"), parseServerSetCookieHeader("NEO_SES=s3; Domain=.worksmobile.com; Path=/"))
        // Storage "unknown" is separate, so the account still has its two cookies.
        assertEquals(2, account.currentSetCookie.size)

        AccountManager2.clearAccounts()
        assertEquals(null, AccountManager2.activeAccount.value)
    }

    @Test
    fun loginPreferencesAreKeptEncryptedUnderTheKeystoreKey() {
        // Installed before the store is built, since the preferences are kept under the keystore's
        // key.
        AndroidKeyStoreProvider.install()
        val context: Context = RuntimeEnvironment.getApplication()
        LoginPreferenceStore(context).getPreferences().edit().putString(LoginPreferenceStore.countryCodeKey, "82").commit()

        assertEquals("82", LoginPreferenceStore(context).getPreferences().getString(LoginPreferenceStore.countryCodeKey, null))
        val stored = context.getSharedPreferences("single_account_login_encrypted_preference", Context.MODE_PRIVATE).all
        // Neither the key name nor the value may appear in the raw file; the stored map is the
        // failure message.
        assertFalse(stored.toString(), stored.keys.any { it == LoginPreferenceStore.countryCodeKey } || stored.values.any { it == "82" })
    }
}
