/*
 * Gives account screens a view model that forwards logout requests to the active account manager.
 */
package account2

import androidx.lifecycle.ViewModel
import app.login2.ActiveAccountManager
import logging.DefaultLogPrinter
import logging.Logger2
import logging.LoggerFactory

class AccountViewModel(
    private val accountManager: ActiveAccountManager
) : ViewModel() {

    companion object{
        private val logger: Logger2 = LoggerFactory.getLogger(Companion::class.java, DefaultLogPrinter)
    }

    /**
     * Delegates straight to the manager and keeps no state of its own.
     */
    fun logout(){
        accountManager.logout()
    }

}
