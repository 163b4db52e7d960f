/*
 * Keeps app accounts in the Android AccountManager in step with a shared-account store reached
 * through ShareAccountManager. Each UserAccount field is written as a string under a fixed
 * user-data key by saveAccountUserData or addAccount and parsed back by loadAccountData, so both
 * sides must agree on keys and formats. Operations that touch both stores run the share-store call
 * first and report success only when both succeed. Most methods catch exceptions, log them and
 * return false, null or an empty list instead of throwing.
 */
package account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import androidx.core.os.bundleOf
import app.cookie2.CookieSet
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.model.AccountState
import com.belmevik.workslogin.model.LoginType
import com.belmevik.worksshareaccount.ShareAccountManager
import com.belmevik.worksshareaccount.config.ShareAccountConfiguration
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import logging.Logger2
import logging.LoggerFactory
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AccountManager 계정의 사용자 데이터와 공유 계정 데이터를 관리하는 클래스.
 */
class AccountRepository(
    private val appContext: Context,
    configuration: Configuration
) {
    private val accountType = configuration.accountType
    private val shareAccountManager: ShareAccountManager

    init {
        // The share manager is built once, here, from the configuration's phase, product name and
        // service code; accountManager can be used this early because it is a getter with no
        // backing field.
        shareAccountManager = ShareAccountManager(appContext, accountManager).apply {
            this.setShareAccountConfiguration(
                ShareAccountConfiguration(
                    ShareAccountConfiguration.Phase.find(configuration.phase.name),
                    configuration.product.name,
                    configuration.serviceCode)
            )
        }
    }

    /**
     * Looked up on every access rather than cached.
     */
    val accountManager: AccountManager
        get() = AccountManager.get(appContext)

    fun newAccount(userId: String): Account = Account(userId, accountType)

    fun getCookie(id: String) : String? {
        return try {
            // An empty cookie string is turned into null, so callers only see null or a non-empty
            // value.
            shareAccountManager.getCookie(id).takeIf { !it.isNullOrEmpty() }
        } catch (e: Exception) {
            log.warn(e) { "getCookie failed" }
            null
        }
    }
    /**
     * 저장소에서 삭제된 계정 목록을 가져온다.
     */
    fun findDeletedAccounts(exceptIds: List<String>) = shareAccountManager.getDeletedAccounts(exceptIds)

    fun setShareAccountExpired(id: String) = shareAccountManager.setExpired(id)

    fun getAllAccounts(): List<UserAccount> =
        try {
            // loadAccountData handles its own failures per account, so this catch only covers the
            // account query itself.
            accountManager.getAccountsByType(accountType).map(::loadAccountData)
        } catch (e: Exception) {
            log.error(e) { "getAllAccounts failed" }
            emptyList()
        }

    /**
     * 공유 계정 정보를 저장소로부터 읽어 온다.
     */
    fun getShareAccountInfos(exceptAccountKeys: String?): List<ShareAccountInfo> {
        return try {
            shareAccountManager.getShareAccounts(exceptAccountKeys)
        } catch (e: Exception) {
            log.error(e) { "ShareAccounts\nHandle exception" }
            emptyList()
        }
    }

    fun hasShareAccountGroup(): Boolean {
        return shareAccountManager.isExistShareAccountGroup()
    }

    /**
     * 주어진 계정의 공유 계정을 만료시키고 App 계정에서 삭제한다.
     *
     * @return 삭제 성공 여부
     */
    fun removeAccountCompletely(naverAccount: UserAccount): Boolean {
        return try {
            // Expiry is computed first; removeAccount is the left operand of && so it always runs
            // even when expiry reported false.
            val ret = setShareAccountExpired(naverAccount.accountKey)
            removeAccount(naverAccount) && ret
        } catch (e: Exception) {
            log.error(e) { "removeAccountCompletely failed" }
            false
        }
    }

    /**
     * 주어진 계정을 **App 계정**에서 삭제한다.
     *
     * @return 삭제 성공 여부
     */
    fun removeAccount(naverAccount: UserAccount): Boolean {
        // An account without an Android account handle, such as the placeholder from a failed
        // load, is reported as not removed.
        val account = naverAccount.androidAccount ?: return false
        return try {
            accountManager.removeAccountExplicitly(account)
        } catch (e: Exception) {
            log.error(e) { "removeAccount failed" }
            false
        }
    }

    fun removeShareAccount(id: String) = shareAccountManager.removeShareAccount(id)

    fun renameAccount2(naverAccount: UserAccount, newName: String): Account? {
        log.info { "renameAccount: ${naverAccount.userId} -> $newName" }
        val account = naverAccount.androidAccount  ?: return null
        // An empty new name skips the rename and yields null.
        if (newName.isNotEmpty()) {
            try {
                val future = accountManager.renameAccount(account, newName, null, null)
                // Blocks up to five seconds; a timeout or failure is logged and falls through to
                // null.
                return future.getResult(5000, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                log.error { "renameAccount failed" }
            }
        }
        return null
    }

    fun updateAccount(naverAccount: UserAccount): Boolean {
        return try {
            // Without cookies an empty session string is passed to the share store.
            val info = naverAccount.cookies?.getSessionPair() ?: ""
            val shareAccountResult = shareAccountManager.updateShareAccount(naverAccount.userId, naverAccount.accountKey, naverAccount.lastUpdate, info)
            // Both stores are written before the results are combined, so a share failure still
            // updates user data.
            val accResult = saveAccountUserData(naverAccount)
            shareAccountResult && accResult
        } catch (e: Exception) {
            log.warn(e) { "updateAccount failed" }
            false
        }
    }

    /**
     * Shares the account with the sibling apps on the main dispatcher; a guest is not shared.
     */
    suspend fun addShareAccountAction(naverAccount: UserAccount): Boolean =
        withContext(Dispatchers.Main, AddShareAccountAction(naverAccount, this, null) as suspend CoroutineScope.() -> Boolean)

    fun setTempFlag(naverAccount: UserAccount, isTemp: Boolean) {
        // The in-memory flag changes even when there is no Android account to persist it to.
        naverAccount.tempId = isTemp
        val account = naverAccount.androidAccount ?: return
        // Stored as "true" or "false", which loadAccountData compares against "true".
        accountManager.setUserData(account, ACCOUNT_IS_TEMP_KEY, isTemp.toString())
    }

    fun saveAccountUserData(naverAccount: UserAccount): Boolean {
        val account = naverAccount.androidAccount ?: return false
        try {
            accountManager.setUserData(account, ACCOUNT_STATE, naverAccount.state.code)
            accountManager.setUserData(account, ACCOUNT_LOGIN_TYPE, naverAccount.loginType.code)
            accountManager.setUserData(account, ACCOUNT_USER_ID_NO_KEY, naverAccount.userIdNo.toString())
            accountManager.setUserData(account, ACCOUNT_DOMAIN_ID_KEY, naverAccount.domainId.toString())
            accountManager.setUserData(account, ACCOUNT_TENANT_ID_KEY, naverAccount.tenantId.toString())
            accountManager.setUserData(account, ACCOUNT_IS_TEMP_KEY, naverAccount.tempId.toString())
            accountManager.setUserData(account, ACCOUNT_LAST_UPDATE, naverAccount.lastUpdate.time.toString())
            // Cookies are joined with "\n" and loadAccountData splits on it again; no cookies
            // store an empty string.
            accountManager.setUserData(account, ACCOUNT_SET_COOKIES_KEY, naverAccount.cookies?.setCookies?.joinToString("\n") ?: "")
            return true
        } catch (e: Exception) {
            log.error(e) { "saveAccountUserData failed" }
        }
        return false
    }

    fun loadAccountData(account: Account): UserAccount {
        try {
            val accountState = AccountState.find(accountManager.getUserData(account, ACCOUNT_STATE))
            // Missing or non-numeric ids fall back to -1, e.g. an absent tenant id gives tenantId
            // = -1.
            val userIdNo = accountManager.getUserData(account, ACCOUNT_USER_ID_NO_KEY)?.toLongOrNull() ?: -1
            val domainId = accountManager.getUserData(account, ACCOUNT_DOMAIN_ID_KEY)?.toIntOrNull() ?: -1
            val tenantId = accountManager.getUserData(account, ACCOUNT_TENANT_ID_KEY)?.toIntOrNull() ?: -1
            // Any value other than the exact string "true", including null, reads as false.
            val isTemp = accountManager.getUserData(account, ACCOUNT_IS_TEMP_KEY) == "true"
            // An empty stored string maps to an empty cookie list rather than a list holding one
            // empty string, since "".split("\n") would give [""].
            val setCookies = accountManager.getUserData(account, ACCOUNT_SET_COOKIES_KEY) ?: ""
            // A missing timestamp becomes -1, so lastUpdate is Date(-1), one millisecond before
            // the epoch.
            val lastUpdate = accountManager.getUserData(account, ACCOUNT_LAST_UPDATE)?.toLongOrNull() ?: -1
            return UserAccount(
                state = accountState,
                loginType = LoginType.find(accountManager.getUserData(account, ACCOUNT_LOGIN_TYPE) ?: ""),
                userId = account.name,
                userIdNo = userIdNo,
                domainId = domainId,
                tenantId = tenantId,
                tempId = isTemp,
                lastUpdate = Date(lastUpdate),
                cookies = CookieSet(if (setCookies.isEmpty()) emptyList() else setCookies.split("\n")),
                androidAccount = account
            )
        } catch (e: Exception) {
            log.error(e) { "loadAccountData failed" }
            // On failure a placeholder with empty userId and null cookies and Android account is
            // returned instead of throwing, so later removeAccount or saveAccountUserData calls on
            // it return false.
            return UserAccount(AccountState.NONE, LoginType.NONE, "", -1, -1, -1, false, Date(), null, null)
        }
    }

    companion object {
        internal val log: Logger2 = LoggerFactory.getLogger("Login")
        /**
         * User-data keys shared by saveAccountUserData, addAccount and loadAccountData; changing
         * one orphans values already stored under the old key.
         */
        private const val ACCOUNT_STATE = "account.state"
        private const val ACCOUNT_LOGIN_TYPE = "account.login_type"
        private const val ACCOUNT_USER_ID_NO_KEY = "account.neo.useIdNo"
        private const val ACCOUNT_DOMAIN_ID_KEY = "account.domainId"
        private const val ACCOUNT_TENANT_ID_KEY = "account_tenantId"
        private const val ACCOUNT_IS_TEMP_KEY = "account.is_temp"
        private const val ACCOUNT_LAST_UPDATE = "account.last_update"
        private const val ACCOUNT_SET_COOKIES_KEY = "account.setCookies"

        /**
         * Creates the Android account with all user data in one call; the temp flag is always
         * stored as "false" regardless of tempId, and the result is whatever addAccountExplicitly
         * returns, or false on an exception.
         */
        fun addAccount(repository: AccountRepository, naverAccount: UserAccount): Boolean {
            val account = repository.newAccount(naverAccount.userId)
            return try {
                repository.accountManager.addAccountExplicitly(
                    account,
                    null,
                    bundleOf(
                        ACCOUNT_STATE to naverAccount.state.code,
                        ACCOUNT_LOGIN_TYPE to naverAccount.loginType.code,
                        ACCOUNT_USER_ID_NO_KEY to naverAccount.userIdNo.toString(),
                        ACCOUNT_DOMAIN_ID_KEY to naverAccount.domainId.toString(),
                        ACCOUNT_TENANT_ID_KEY to naverAccount.tenantId.toString(),
                        ACCOUNT_IS_TEMP_KEY to "false",
                        ACCOUNT_LAST_UPDATE to naverAccount.lastUpdate.time.toString(),
                        ACCOUNT_SET_COOKIES_KEY to (naverAccount.cookies?.setCookies?.joinToString("\n") ?: ""),
                    )
                )
            } catch (e: Exception) {
                log.error(e) { "addAccountExplicitly failed" }
                false
            }
        }

        @JvmStatic
        fun getShareAccountManager(repository: AccountRepository) = repository.shareAccountManager
    }
}
