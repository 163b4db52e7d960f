/*
 * Wraps the login SDK for the signed-in account: it reads account fields, derives a per-account
 * preferences key, extends the token and logs out. Every getter goes through getLoginSdk. After an
 * extension, the server's remaining seconds become an absolute expiry stored under accountKey,
 * which estimatedExpireTime reads back. Logout results are emitted as LoginLogoutEvent values on
 * AuthEventBus from a main-dispatcher scope.
 */
package app.login2

import account.UserAccount
import app.login.LoginManager
import app.login.event.LoginLogoutEvent
import auth.event.AuthEventBus
import logging.DefaultLogOutput
import logging.LoggerFactory
import prefs.AccountPreferences

import android.content.Context

import androidx.core.content.edit

import com.belmevik.workslogin.model.ExtendTokenResult
import com.belmevik.workslogin.model.LogoutResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActiveAccountManager(private val context: Context, private val preference: AccountPreferences) {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private val configuration = LoginConfigs.createConfiguration(context)
    private val viewConfiguration = LoginConfigs.createLoginViewConfiguration()

    companion object {
        private val logger = LoggerFactory.getLogger(ActiveAccountManager::class.java, DefaultLogOutput)
    }

    /**
     * Adds the local clock in epoch seconds to the server's remaining lifetime, e.g. 3600
     * remaining at local 1000 gives 4600. Any Throwable is logged and yields 0.
     */
    private fun findEstimatedExpireTimeInSeconds(serverRemainTime: Long): Long {

        val estimatedExpireTimeInSeconds = try {
            val localNow = System.currentTimeMillis() / 1000
            serverRemainTime + localNow
        } catch (e: Throwable) {
            logger.error { "findEstimatedExpireTimeInSeconds error. serverRemainTime - $serverRemainTime" }
            0L
        }

        return estimatedExpireTimeInSeconds
    }

    /**
     * toLong throws NumberFormatException on non-numeric text before anything is written. If there
     * are no preferences for the current accountKey, the value is dropped silently.
     */
    fun saveEstimatedExpireTime(expireTime: String) {
        val serverRemainTime = expireTime.toLong()
        val estimatedExpireTime = findEstimatedExpireTimeInSeconds(serverRemainTime)
        val arg = accountKey
        val pref = preference.getSharedPreferences(arg) ?: return
        pref.edit {
            putLong("estimated_expire_time", estimatedExpireTime)
        }
    }

    fun extendToken(onSuccess: () -> Unit, onFailed: () -> Unit) {
        // Without a current account, neither callback runs.
        if (!isLoggedIn) return

        // onSuccess runs before the new expiry is saved, so it still sees the previous
        // estimatedExpireTime.
        val runnable = { success: ExtendTokenResult.Success ->
            onSuccess()
            saveEstimatedExpireTime(success.remainTime)
        }
        val onLogoutAction: (ExtendTokenResult.Failure) -> Unit = {
            onFailed()
            logout()
        }

        getLoginSdk().extendToken(runnable, onLogoutAction)
    }

    val token: UserAccount?
        get() = getLoginSdk().currentAccount

    val userId: String
        get() = token?.cookies?.joinCookies() ?: ""

    val accessToken: String
        get() = token?.userId ?: ""

    val estimatedExpireTime: Long
        get() {
            val key = accountKey
            return preference.getSharedPreferences(key)?.getLong("estimated_expire_time", 0L) ?: 0L
        }

    val tokenTimestamp: Long
        get() = token?.userIdNo ?: -1L

    /**
     * Builds the key from userIdNo and domainId, e.g. 42 and 7 give the absolute hash of "42_7" as
     * text. When signed out, both parts read "null", so all signed-out lookups share one key.
     */
    val accountKey: String
        get() {
            val hashKey = token?.userIdNo.toString() + "_" + token?.domainId.toString()
            return Math.abs(hashKey.hashCode()).toString()
        }

    val isLoggedIn: Boolean
        get() = getLoginSdk().currentAccount != null


    /**
     * initialize runs on every call, so each property read re-applies both configurations.
     */
    fun getLoginSdk(): LoginManager {
        val loginSdk = LoginManager.getInstance(context)
        loginSdk.initialize(configuration, viewConfiguration)
        return loginSdk
    }

    fun logout() {
        scope.launch {
            AuthEventBus.emit(LoginLogoutEvent.LogoutPreProcess)
        }

        // The pre-process event is launched first, so it is emitted even when there is no account
        // and this returns without calling the SDK.
        getLoginSdk().logout(
            account = token ?: return,
            onSuccess = ::onLogoutSuccess,
            onFailure = ::onLogoutFailed
        )
    }

    /**
     * Both result callbacks log and then emit on the main scope, where listeners receive
     * LogoutSuccess or LogoutFail.
     */
    private fun onLogoutSuccess(result: LogoutResult) {
        scope.launch {
            logger.info { "Auth Step : LogoutSuccess $token" }
            AuthEventBus.emit(LoginLogoutEvent.LogoutSuccess)
        }
    }

    private fun onLogoutFailed(failure: LogoutResult.Failure) {
        scope.launch {
            logger.info { "Auth Step : LogoutFailed $token ${failure.error}" }
            AuthEventBus.emit(LoginLogoutEvent.LogoutFail)
        }
    }
}
