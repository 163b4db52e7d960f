/*
 * Checks ShareAccountManager against Robolectric's AccountManager. Two apps have different service
 * codes but the same product code and phase, so they write into one system account group and each
 * can read what the other wrote. The first test runs in order: add, list, read cookie, update,
 * expire, check deletions, remove. Each step relies on the stored state that the step before it
 * left. The second test stores a list that cannot be decrypted, then checks that the manager drops
 * the group and builds a new one on the next write.
 */
package com.belmevik.worksshareaccount

import android.accounts.AccountManager
import android.app.Application
import android.util.Base64
import com.belmevik.worksshareaccount.config.ShareAccountConfiguration
import com.belmevik.worksshareaccount.config.ShareAccountConfiguration.Phase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareAccountManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every app built by app() shares this one AccountManager, so a write from one is visible to
     * all.
     */
    private val system = AccountManager.get(context)

    // One app of the family: the sibling apps share the account group of their product and phase
    private fun app(serviceCode: String, phase: Phase = Phase.REAL) = ShareAccountManager(context, system).apply {
        // The product code and phase pick the group, so passing Phase.STAGE with the same service
        // code reaches a separate group.
        setShareAccountConfiguration(ShareAccountConfiguration(phase, "LW", serviceCode))
    }

    @Test
    fun siblingAppsShareTheAccountsEncryptedEachWithItsOwnSession() {
        val ptt = app("roger_app")
        val mail = app("mail_app")
        // These dates order the listing: mail's account, at 1000, is older than ptt's, at 2000.
        assertTrue(ptt.addShareAccount("kim@corp.example", "1001-7", Date(2000), "NEO_SES=a;WORKS_RE_LOC=kr1"))
        assertTrue(mail.addShareAccount("lee@corp.example", "1002-7", Date(1000), "NEO_SES=m"))

        // single() fails unless both adds went into one account of the share type.
        val group = system.getAccountsByType(context.getString(R.string.share_account_type)).single()
        assertEquals("WorksAccount/LW/REAL", group.name)
        // The stored list does not contain the email in readable form.
        assertFalse(system.getUserData(group, "share.account.list").contains("kim@corp.example"))

        // Unselected first, oldest first, the active account last
        assertEquals(listOf("1002-7" to false, "1001-7" to true), mail.getShareAccounts("1001-7").map { it.id to it.selected })
        // An app without its own session for the account takes a sibling's
        assertEquals("NEO_SES=a;WORKS_RE_LOC=kr1", mail.getCookie("1001-7"))
        // Once mail stores its own session for 1001-7, its reads return that session instead of
        // the sibling's.
        assertTrue(mail.updateShareAccount("kim@corp.example", "1001-7", Date(3000), "NEO_SES=b"))
        assertEquals("NEO_SES=b", mail.getCookie("1001-7"))

        // Expiry blanks only the app's own session
        assertTrue(mail.setExpired("1001-7"))
        // With its own session blanked, mail falls back to ptt's session again.
        assertEquals("NEO_SES=a;WORKS_RE_LOC=kr1", mail.getCookie("1001-7"))
        assertTrue(ptt.setExpired("1001-7"))
        // With both apps' sessions expired, no cookie is left to return.
        assertNull(ptt.getCookie("1001-7"))
        // An id that is not in the group reports false.
        assertFalse(ptt.setExpired("9999-7"))

        // Only the given ids missing from the group come back: 1001-7 still exists at this point,
        // and 9999-7 never did.
        assertEquals(listOf("9999-7"), ptt.getDeletedAccounts(listOf("1001-7", "9999-7")))
        assertTrue(ptt.removeShareAccount("1001-7"))
        assertEquals(listOf("1002-7"), ptt.getShareAccounts().map { it.id })
        // Another phase has its own group
        assertEquals(emptyList<String>(), app("roger_app", Phase.STAGE).getDeletedAccounts(listOf("1002-7")))
        // The lookup above did not create the STAGE group.
        assertFalse(app("roger_app", Phase.STAGE).isExistShareAccountGroup())
    }

    @Test
    fun aListThatNoLongerDecryptsResetsTheGroup() {
        val ptt = app("roger_app")
        ptt.addShareAccount("kim@corp.example", "1001-7", Date(), "NEO_SES=a")
        val group = system.getAccountsByType(context.getString(R.string.share_account_type)).single()
        val iv = ByteArray(16)
        // The list is encrypted under one key, but a different key is stored beside it below, so
        // decrypting with the stored key fails.
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(ByteArray(32) { 1 }, "AES"), IvParameterSpec(iv)) }
        system.setUserData(group, "share.account.list", Base64.encodeToString(cipher.doFinal("[]".toByteArray()), Base64.DEFAULT))
        system.setUserData(group, "share.account.encrypt.key", Base64.encodeToString(ByteArray(32) { 2 }, Base64.DEFAULT))
        system.setUserData(group, "share.account.encrypt.iv", Base64.encodeToString(iv, Base64.DEFAULT))

        // The check finds the list unreadable, reports false and removes the account, as the next
        // assertion confirms.
        assertFalse(ptt.isExistShareAccountGroup())
        assertEquals(0, system.getAccountsByType(context.getString(R.string.share_account_type)).size)
        // Listing after the reset returns an empty list rather than failing.
        assertEquals(emptyList<String>(), ptt.getShareAccounts().map { it.id })
        // The next write starts a new group
        assertTrue(ptt.addShareAccount("kim@corp.example", "1001-7", Date(), "NEO_SES=a"))
        assertTrue(ptt.isExistShareAccountGroup())
    }
}
