package app.login

import account.LoginAccount

/**
 * Logs the leftover account out non-silently; nothing else is cleaned up here.
 */
internal suspend fun LoginManager.removeRemainedUnJoinedAccount(account: LoginAccount) {
    this.logoutAccount(account = account, silently = false)
}
