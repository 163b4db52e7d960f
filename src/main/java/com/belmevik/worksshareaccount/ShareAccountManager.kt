/*
 * Keeps a list of shared accounts, each with cookie strings per service code, as encrypted JSON in
 * the user data of one Android account that acts as a group. The group is found by a name built
 * from a fixed prefix and the configured product and phase. Public calls read the whole list
 * through getShareAccountList, which decrypts it with the key and IV stored beside it, then edit a
 * copy and write the full list back through setShareAccountList, which encrypts it again.
 * setShareAccountConfiguration must run first, because group names and cookie lookups read the
 * lateinit configuration. A padding failure during decryption deletes the group, and most other
 * failures are logged and reported as empty, null or false.
 */
package com.belmevik.worksshareaccount

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belmevik.worksshareaccount.config.ShareAccountConfiguration
import com.belmevik.worksshareaccount.model.ShareAccount
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import com.belmevik.worksshareaccount.support.AccountCryptoSupport
import java.util.Date
import javax.crypto.BadPaddingException
import logging.Logger2
import logging.LoggerFactory

class ShareAccountManager(appContext: Context, private val androidAccountManager: AccountManager) {

    object ShareAccountLogTag {
        const val TAG = "ShareAccount"
    }

    companion object {
        private const val ACCOUNT_PREFIX = "WorksAccount"
        private const val SHARE_ACCOUNT_LIST_KEY = "share.account.list"
        private const val SHARE_ACCOUNT_ENCRYPT_IV = "share.account.encrypt.iv"
        private const val SHARE_ACCOUNT_ENCRYPT_KEY = "share.account.encrypt.key"
        private const val SEPARATOR = "/"
        val log: Logger2 = LoggerFactory.getLogger(ShareAccountLogTag.TAG)
    }

    /**
     * Every group lookup and creation uses this account type, which is read from a resource.
     */
    private val shareAccountType: String = appContext.getString(R.string.share_account_type)

    // 계정을 관리하기 위한 그룹명을 생성
    private fun makeShareAccountGroupName(): String {
        // For example, product p and a phase named N give "WorksAccount/p/N".
        return "$ACCOUNT_PREFIX${SEPARATOR}${configuration.product}${SEPARATOR}${configuration.phase.name}"
    }

    /**
     * Returns the first account of the share type whose name matches the current product and
     * phase, so groups for other phases are skipped. An exception is treated the same as no group.
     */
    private fun getShareAccountGroup(): Account? {
        try {
            val accountList = androidAccountManager.getAccountsByType(shareAccountType)
            for (account in accountList) {
                if (isValidShareAccountGroupName(account.name)) {
                    return account
                }
            }
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed getShareAccountGroup" }
            return null
        }
        return null
    }

    /**
     * Only the first three '/'-separated segments are compared. A name with fewer segments throws
     * on indexing, and the catch returns false, logging an error for every such account of this
     * type.
     */
    private fun isValidShareAccountGroupName(accountName: String): Boolean {
        try {
            val accountNameList = accountName.split(SEPARATOR)
            val prefix = accountNameList[0]
            val product = accountNameList[1]
            val phase = ShareAccountConfiguration.Phase.find(accountNameList[2])
            return prefix == ACCOUNT_PREFIX &&
                    product == configuration.product &&
                    phase == configuration.phase
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed isValidShareAccountGroupName" }
            return false
        }
    }

    private fun createShareAccountGroup(): Account {
        val shareAccountGroupName = makeShareAccountGroupName()
        return Account(shareAccountGroupName, shareAccountType)
    }

    private fun addShareAccountGroup(): Boolean {
        return try {
            val account = createShareAccountGroup()
            // addAccountExplicitly returns false when the account already exists or cannot be
            // added, and that value becomes the result here.
            androidAccountManager.addAccountExplicitly(account, null, null)
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed addShareAccountGroup" }
            return false
        }
    }

    /**
     * Has three outcomes: null means decryption failed and the group was removed; an empty list
     * means there is no group, no data, or some other error; otherwise it returns the decoded
     * list.
     */
    private fun getShareAccountList(): List<ShareAccount>? {
        try {
            val account = getShareAccountGroup()
            if (account != null) {
                val data = androidAccountManager.getUserData(account, SHARE_ACCOUNT_LIST_KEY)
                if (!data.isNullOrEmpty()) {
                    val iv = androidAccountManager.getUserData(account, SHARE_ACCOUNT_ENCRYPT_IV)
                    val key = androidAccountManager.getUserData(account, SHARE_ACCOUNT_ENCRYPT_KEY)
                    // If data exists but the key or IV is missing, the !! throws, and the generic
                    // catch returns an empty list while keeping the group.
                    val json = AccountCryptoSupport.decrypt(data, key!!, iv!!)
                    val type = object : TypeToken<List<ShareAccount>>() {}.type
                    return Gson().fromJson(json, type)
                }
                return listOf()
            }
            return listOf()
        } catch (e: BadPaddingException) {
            // 복호화에 실패하면 기존 계정그룹을 삭제
            removeAccountGroup()
            log.error(e) { "[WorksShareAccount] Failed getShareAccountList - reset account group" }
            // Null, unlike an empty list, tells isExistShareAccountGroup and other callers that
            // the group has just been reset.
            return null
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed getShareAccountList" }
            // Parse and other errors return an empty list, so a later addOrUpdateShareAccount
            // overwrites the stored data with only the new entry.
            return listOf()
        }
    }

    private fun removeAccountGroup() {
        try {
            val account = getShareAccountGroup()
            // With no group the account is null, removeAccountExplicitly rejects it, and the catch
            // only logs.
            androidAccountManager.removeAccountExplicitly(account)
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed removeAccountGroup" }
        }
    }

    private fun setShareAccountList(accountList: List<ShareAccount>): Boolean {
        try {
            val account = getShareAccountGroup()
            if (account == null) {
                log.info { "[WorksShareAccount] Account Group is not exist" }
                return false
            }

            val json = Gson().toJson(accountList)
            // Data, key and IV come from a single encrypt call and must be stored together,
            // because getShareAccountList decrypts data with whatever key and IV are stored.
            val (data, key, iv) = AccountCryptoSupport.encrypt(json!!)
            androidAccountManager.setUserData(account, SHARE_ACCOUNT_LIST_KEY, data)
            androidAccountManager.setUserData(account, SHARE_ACCOUNT_ENCRYPT_IV, iv)
            androidAccountManager.setUserData(account, SHARE_ACCOUNT_ENCRYPT_KEY, key)

            return true
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed setShareAccountList" }
            return false
        }
    }

    private fun findShareAccountInfo(shareAccount: ShareAccount, activeId: String?): ShareAccountInfo? {
        // Returns null for entries with an empty username or id, so getShareAccounts drops them. A
        // null activeId marks no entry as selected.
        if (shareAccount.username.isEmpty() || shareAccount.id.isEmpty()) {
            log.info { "[WorksShareAccount] findShareAccountInfo username or id is empty" }
            return null
        }
        try {
            return ShareAccountInfo(shareAccount.username, shareAccount.id, shareAccount.lastUpdate, shareAccount.id == activeId)
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed findShareAccountInfo" }
        }

        return null
    }

    /**
     * Sets only the configured service's cookie and keeps the cookies of other services. For
     * example, stored [A:"x", B:"y"] with service B and "z" becomes [A:"x", B:"z"], and an unknown
     * id gives [B:"z"].
     */
    private fun updatedCookieList(id: String, cookieString: String): List<ShareAccount.CookieData> {
        val shareAccount = getShareAccount(id)
        val cookieList = shareAccount?.cookies?.toMutableList() ?: mutableListOf()
        val cookieData = cookieList.find { it.serviceCode == configuration.serviceCode }
        if (cookieData != null) {
            cookieData.cookieString = cookieString
        } else {
            val newCookie = ShareAccount.CookieData(configuration.serviceCode, cookieString)
            cookieList.add(newCookie)
        }
        return cookieList.toList()
    }

    private fun getShareAccount(id: String): ShareAccount? {
        // Each call decrypts and parses the whole stored list again.
        return getShareAccountList()?.find { it.id == id }
    }

    // region public
    lateinit var configuration: ShareAccountConfiguration

    fun setShareAccountConfiguration(config: ShareAccountConfiguration) {
        configuration = config
    }

    /**
     * Adding and updating do the same thing: any stored entry with this id is replaced, and the
     * cookies of other services are carried over.
     */
    fun addShareAccount(username: String, id: String, lastUpdate: Date, cookieString: String): Boolean {
        val addShareAccount = ShareAccount(username, id, lastUpdate, updatedCookieList(id, cookieString))
        return addOrUpdateShareAccount(addShareAccount)
    }

    fun updateShareAccount(username: String, id: String, lastUpdate: Date, cookieString: String): Boolean {
        val updateShareAccount = ShareAccount(username, id, lastUpdate, updatedCookieList(id, cookieString))
        return addOrUpdateShareAccount(updateShareAccount)
    }

    /**
     * sortedBy is stable, so the second sort puts unselected entries first and the selected one
     * last, each part ordered by oldest lastUpdate. For example, A(t=2), B(t=1, selected), C(t=3)
     * becomes [A, C, B].
     */
    fun getShareAccounts(activeId: String? = null): List<ShareAccountInfo> {
        return try {
            getShareAccountList()
                ?.mapNotNull { findShareAccountInfo(it, activeId) }
                ?.sortedBy { it.lastUpdate.time }
                ?.sortedBy { it.selected }
                ?.toList()
                ?: listOf()
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed getShareAccounts" }
            listOf()
        }
    }

    fun removeShareAccount(id: String): Boolean {
        return try {
            // After a decryption reset the list is null and the group is gone, so the copy is
            // empty and setShareAccountList returns false. A missing id still rewrites the
            // unchanged list.
            val copy = getShareAccountList()?.toMutableList() ?: mutableListOf()
            val shareAccount = getShareAccount(id)
            shareAccount?.apply { copy.remove(this) }
            setShareAccountList(copy)
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed removeShareAccount" }
            false
        }
    }

    /**
     * Clears only this service's cookie to "" and keeps the account, so getCookie may still return
     * another service's cookie for it.
     */
    fun setExpired(id: String): Boolean {
        try {
            val shareAccount = getShareAccount(id) ?: return false
            shareAccount.cookies = updatedCookieList(id, "")
            return addOrUpdateShareAccount(shareAccount)
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed setExpired" }
        }
        return false
    }

    fun getCookie(id: String): String? {
        try {
            val shareAccount = getShareAccount(id)
            val cookieDataList = shareAccount?.cookies
            if (cookieDataList.isNullOrEmpty()) {
                return null
            }
            val cookieData = cookieDataList.find { it.serviceCode == configuration.serviceCode }
            // For example, if the configured service B has a blank cookie and service A has "x",
            // the result is "x". If all cookies are blank, the result is null.
            if (cookieData?.cookieString.isNullOrBlank()) {
                // 접속하려는 서버와 쿠키의 타이틀이 다르더라도 값은 있으니 일단 리턴
                return cookieDataList.find { it.cookieString.isNullOrBlank().not() }?.cookieString
            }
            return cookieData?.cookieString
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed getCookie" }
        }
        return null
    }

    /**
     * Returns the given ids that are not stored here. With no group, nothing is reported as
     * deleted. An id whose entry has an empty username is reported as deleted, because
     * getShareAccounts drops that entry.
     */
    fun getDeletedAccounts(ids: List<String>): List<String> {
        if (getShareAccountGroup() == null) {
            return listOf()
        }

        val localIds = getShareAccounts().map { it.id }
        return ids.filter { !localIds.contains(it) }
    }

    fun isExistShareAccountGroup(): Boolean {
        // The list is read first so that a decryption failure, which removes the group, makes this
        // return false.
        val shareAccountList = getShareAccountList()
        shareAccountList ?: return false

        return getShareAccountGroup() != null
    }

    private fun addOrUpdateShareAccount(addAccount: ShareAccount): Boolean {
        try {
            // Creates the group when it is missing, and returns false if it cannot be created.
            if (getShareAccountGroup() == null && !addShareAccountGroup()) {
                return false
            }

            // 저장된 계정 불러오기
            val shareAccountList = getShareAccountList()
            // A null list from a decryption reset is treated as empty. The group is gone by then,
            // so the following setShareAccountList returns false.
            val copy = (shareAccountList ?: listOf()).toMutableList()
            if (copy.isNotEmpty()) {
                // The matching entry is removed and the new one appended, which replaces it rather
                // than adding a duplicate. Order in storage does not matter, because
                // getShareAccounts sorts.
                copy.find { shareAccount ->
                    shareAccount.id == addAccount.id
                }?.apply {
                    copy.remove(this)
                }
                copy.add(addAccount)
                return setShareAccountList(copy.toList())
            } else {
                return setShareAccountList(listOf(addAccount))
            }
        } catch (e: Exception) {
            log.error(e) { "[WorksShareAccount] Failed addOrUpdateShareAccount" }
        }
        return false
    } // endregion
}
