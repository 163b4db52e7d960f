/*
 * Adds an account to the shared-account store and then to the Android account manager, succeeding
 * only if both do; when one fails, the other addition is undone so neither store keeps a
 * half-added account.
 */
package account

suspend fun addAccountCoroutine(naverAccount: UserAccount, repository: AccountRepository): Boolean {
    var shareAdded = false
    return try {
        val shareAccountResult = repository.addShareAccountAction(naverAccount)
        shareAdded = shareAccountResult
        val accResult = AccountRepository.addAccount(repository, naverAccount)
        val result = shareAccountResult && accResult
        if (!result) {
            // roll back whichever of the two additions succeeded
            if (shareAccountResult) {
                AccountRepository.getShareAccountManager(repository).removeShareAccount(naverAccount.accountKey)
            }
            if (accResult) {
                repository.removeAccount(naverAccount)
            }
            false
        } else true
    } catch (e: Exception) {
        AccountRepository.log.warn(e) { "addAccount failed" }
        // shareAdded survives into the catch block; runCatching keeps a failing rollback from
        // throwing.
        if (shareAdded) {
            runCatching { AccountRepository.getShareAccountManager(repository).removeShareAccount(naverAccount.accountKey) }
        }
        false
    }
}
