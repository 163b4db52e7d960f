/*
 * Passes the unfetched service accounts to the request's willDeleteIDs callback, if present, then
 * logs out each non-guest one with changeAccount false.
 */
package app.login

import account.UserAccount
import com.belmevik.workslogin.model.SyncRequest

internal suspend fun LoginManager.synchronizeCoroutine(
    syncRequest: SyncRequest?,
    unfetchedServiceAccounts: List<UserAccount>
) {
    syncRequest?.willDeleteIDs?.invoke(unfetchedServiceAccounts)

    for (account in unfetchedServiceAccounts) {
        if (account.isGuest) continue

        this.logoutAccount(account = account, changeAccount = false)
    }
}
