/*
 * Keeps the device's login accounts in step with the repository and the shared cookie store.
 * loginAccount reads the store's current cookies and either updates the stored account with the
 * same userIdNo and domainId or adds a new one. It then clears those cookies from the store, and
 * syncCookies can later write the active account's cookies back. Every read of accounts or
 * activeAccount queries the repository again, and a failing query reads as an empty list. The
 * remaining methods pass straight through to AccountRepository, keyed by an id or by the active
 * account.
 */
package account

import android.content.Context
import app.cookie2.WorksCookieManager
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.model.AccountState
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import logging.LoggerFactory

class AccountManager2(appContext: Context,configuration: Configuration) {
    private val accountRepository = AccountRepository(appContext,configuration)
    private val cookieStore = WorksCookieManager(configuration)

    /**
     * The first ACTIVE account wins; the result is null when none is active or the repository
     * query throws.
     */
    val activeAccount: UserAccount? get() = accounts.firstOrNull{ it.state == AccountState.ACTIVE}

    suspend fun loginAccount(loginType:LoginType, newAccess: LoginSuccessResult,callback: suspend (UserAccount) -> Unit):Boolean{
        val cookies = cookieStore.getCookies()
        val matchAccount = accounts.find{it.userIdNo == newAccess.userIdNo && it.domainId==newAccess.domainId }
        // Taken before the new account is stored, so the callback below receives the account that
        // was active before this login.
        val currentAccount = activeAccount
        // Built with a fresh Android account from newAccount; when a match exists, this instance
        // serves only for the hasSameAndroidAccount comparison.
        val account = UserAccount(loginType,AccountState.ACTIVE,newAccess,cookies,accountRepository.newAccount(newAccess.email))


        val retValue: Boolean

        if(matchAccount != null){

            val isOverwriteLogin = matchAccount.hasSameAndroidAccount(account)

            // If the Android account is the same, it is reused; otherwise the matched account is
            // renamed to the new email, and a null result aborts the login with false before
            // anything is updated.
            val newAccount =  if(isOverwriteLogin)  matchAccount.androidAccount else accountRepository.renameAccount2(matchAccount,newAccess.email)
            if(newAccount == null) {
                log.i(UpdateNullAccountMessage(matchAccount))
                return false
            }

            val updatedAccount = UserAccount(loginType,AccountState.ACTIVE,newAccess,cookies,newAccount)
            retValue = accountRepository.updateAccount(updatedAccount)

            // The cookies now live in the stored account, so they are dropped from the shared
            // store; syncCookies can put them back.
            cookieStore.removeCookies(cookies)
            log.e(UpdateAccountMessage(updatedAccount,retValue))


        } else {
            retValue = addAccountCoroutine(account, accountRepository)
            // On success, the callback gets the previously active account if there was one; on
            // failure, the account just built is removed completely again through persistAccount.
            if (retValue) {
                if (currentAccount != null) callback.invoke(currentAccount)
            } else persistAccount(account)

            cookieStore.removeCookies(cookies)
            log.e(RegisterAccountMessage(account,retValue))
        }

        return retValue
    }







    /**
     * Removes the account and its data through the repository and logs the result; a null account
     * does nothing.
     */
    fun persistAccount(account: UserAccount?){
        account?: return
        val deleteAccountCompletely=accountRepository.removeAccountCompletely(account)
        log.e(RemoveAccountMessage(account,deleteAccountCompletely))
    }



    fun removeAccount(id:String)= accountRepository.setShareAccountExpired(id)

    fun hasAccount(id:String)= accountRepository.removeShareAccount(id)

    val accounts: kotlin.collections.List<UserAccount>
        get() =
            try { accountRepository.getAllAccounts() } catch (e: Exception) { emptyList() }


    fun syncCookies(){
        // Replays the active account's saved setCookies values into the store; with no active
        // account or no saved cookies, nothing changes.
        val accessToken=activeAccount?.cookies?.setCookies
        if (accessToken != null) cookieStore.addCookies(accessToken)
    }


    fun filterAccountIds(ids: kotlin.collections.List<String>): kotlin.collections.List<String> {
        return accountRepository.findDeletedAccounts(ids)
    }



    fun updateTempFlag(isTemp:Boolean){
        val account = activeAccount?: return
        accountRepository.setTempFlag(account,isTemp)
    }

    fun getUserToken(id:String):String?{
        return accountRepository.getCookie(id)
    }

    suspend fun migrateAccounts(){

        // One snapshot of the list is both logged and walked, handing each account to
        // addShareAccountAction.
        val oldAccounts = accounts
        if (oldAccounts.isEmpty()) return

        log.a(MigrateAccountsMessage(oldAccounts))

        oldAccounts.forEach{ account->
            accountRepository.addShareAccountAction(account)
           }


    }

    val shareAccounts: List<ShareAccountInfo> get(){
        return try {
            // A null key is passed on when no account is active, and any exception yields an empty
            // list.
            accountRepository.getShareAccountInfos(activeAccount?.accountKey)
        }catch (e:Exception){
            emptyList()
        }
    }


    fun hasStoredAccounts(): Boolean {
        return accountRepository.hasShareAccountGroup()
    }

    companion object{
        private val log = LoggerFactory.getLogger("Login")
    }
}
