package di

import app.login2.ActiveAccountManager

/**
 * The signed-in account as the push registration sees it: its session cookies, and the key that
 * names its push preferences.
 */
class PushAccountProvider(private val accountManager: ActiveAccountManager) {
    val cookies: String
        get() = accountManager.userId

    fun getUserId(): String = accountManager.accountKey
}
