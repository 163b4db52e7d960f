package app.account

import app.cookie.Cookie
import app.cookie.CookieObserver
import app.cookie.CookieStorageRegistry
import extensions.keyOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import logging.Logger
import logging.LoggerFactory
import util.collections.DelegatingMap

/**
 * 현재 계정 정보 및 모든 계정 정보를 가지고 있는 모듈
 */
object AccountManager2 : CookieObserver {

    private val logger : Logger by lazy { LoggerFactory.getLogger(AccountManager2::class) }

    /**
     * 내부적으로 가지고 있는 계정 관리 [Map]
     * @see addAccount
     */
    private val internalAccounts = DelegatingMap<String, Account2>()

    /**
     * 현재 계정
     */
    private val internalActiveAccount = MutableStateFlow<Account2?>(null)

    /**
     * Account2 (계정정보) 가 변경될 때마다, 업데이트 된 값이 내려옴
     */
    val activeAccount = internalActiveAccount.asStateFlow()


    /**
     * Cookie 변경시 계정관리모듈에게 알리도록
     */
    init {
        // Runs on first access to this object, so observation starts then.
        CookieStorageRegistry.addObserver(this)
    }

    /**
     * 계정 추가
     * @param account [Account2] 계정 정보
     */
    fun addAccount(account: Account2) {
        val uuid = account.uuid

        // Storage is created from the initial cookies before the account becomes visible in the
        // map.
        CookieStorageRegistry.createCookieStorage(uuid, account.initSetCookies)

        // The same userNo and domainId give the same uuid, so re-adding replaces the stored
        // account. The added account always becomes the active one.
        internalAccounts[uuid] = account

        /**
         * 현재 계정 설정하기
         */
        internalActiveAccount.update { account }
    }

    /**
     * 모든 계정 삭제
     */
    fun clearAccounts() {
        internalAccounts.clear()
        internalActiveAccount.update { null }
    }

    /**
     * Cookie 가 변경될 때 마다 호출됨
     *
     * @param uuid UUID
     * @param setCookie 바뀌는 Cookie
     */
    override fun onCookieChanged(uuid: String?, setCookie: Cookie) {
        // Changes not tied to an account are ignored.
        if (uuid == null) return

        logger.debug(ChangedCookieMessage(uuid, setCookie))

        // 해당 UUID 에 해당하는 Cookie 를 Account2 에 업데이트
        val currentSetCookieMap = internalAccounts[uuid]?.currentSetCookieMap
        // Unknown uuids are ignored. A cookie with an existing key replaces the earlier one.
        currentSetCookieMap?.put(setCookie.keyOf(), setCookie)
    }
}
