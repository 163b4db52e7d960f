/*
 * Handles account removal requests from the share-account UI. If the id belongs to the current
 * account, it logs out first and then reports whether the view model still holds that id, or false
 * if logout fails. Any other id is answered at once from hasAccount, without logging out.
 */
package app.login.flow

import androidx.fragment.app.FragmentActivity
import com.belmevik.workslogin.ui.LoginEntryFragment
import com.belmevik.worksshareaccount.ui.ShareAccountUiCallback

class RemoveAccountCallback(private val fragment: LoginEntryFragment, private val fragmentManager: FragmentActivity): ShareAccountUiCallback {
    override fun removeAccount(id: String, onResult: (Boolean) -> Unit) {
        val loginSdk = fragment.loginSdk
        val currentAccount = loginSdk.currentAccount
        if (currentAccount != null && currentAccount.accountKey == id) {
            loginSdk.logout(
                fragmentManager,
                onSuccess = { _ -> onResult(fragment.getViewModel().hasAccount(id)) },
                onFailure = { onResult(false) }
            )
        } else {
            onResult(fragment.getViewModel().hasAccount(id))
        }
    }
}
