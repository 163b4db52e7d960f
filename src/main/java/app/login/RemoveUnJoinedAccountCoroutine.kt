/*
 * Logs out a leftover unjoined account, passing changeAccount as false.
 */
package app.login

import account.UserAccount

internal suspend fun LoginManager.removeRemainedUnJoinedAccount(account: UserAccount) {
    this.logoutAccount(account = account, changeAccount = false)
}
