package account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.os.Handler
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import java.util.concurrent.TimeUnit

/**
 * Robolectric's AccountManager lacks renameAccount (its service is null there); this one renames as
 * the system does, the account standing under its new name, and answers at once.
 */
@Implements(AccountManager::class)
class RenamingAccountManagerShadow : ShadowAccountManager() {
    @Implementation
    protected fun renameAccount(account: Account, newName: String, callback: AccountManagerCallback<Account>?, handler: Handler?): AccountManagerFuture<Account> {
        val renamed = Account(newName, account.type)
        removeAccountExplicitly(account)
        addAccountExplicitly(renamed, null, null)
        return object : AccountManagerFuture<Account> {
            override fun cancel(mayInterruptIfRunning: Boolean) = false
            override fun isCancelled() = false
            override fun isDone() = true
            override fun getResult() = renamed
            override fun getResult(timeout: Long, unit: TimeUnit?) = renamed
        }
    }
}
