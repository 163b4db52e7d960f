package app.account

import app.cookie.Cookie
import extensions.keyOf
import hash.Digest
import text.HexFormatter
import text.StringExtensions
import util.collections.DelegatingMap

/**
 * 계정 관리에 필요한 정보 저장
 * @param userNo 유저 번호
 * @param domainId 도메인 ID
 * @param initSetCookies 저장되었던 Cookie String들
 */
data class Account2(val userNo: Long, val domainId: Int, val initSetCookies: ArrayList<String>) {

    /**
     * 현재 Cookie들을 여기에 넣어준다.
     */
    private val internalCurrentSetCookies = DelegatingMap<String, Cookie>().apply {
        // Cookies are keyed by keyOf(), so a later string with the same key replaces an earlier
        // one.
        initSetCookies.forEach {
            val cookie = Cookie.parse(it)
            put(cookie.keyOf(), cookie)
        }
    }

    /**
     * 현재 쿠키 값들을 직접 변경할 수 있음
     */
    val currentSetCookie: Collection<Cookie> = internalCurrentSetCookies.values
    /**
     * This is the same map object, so puts through it also show up in currentSetCookie.
     */
    val currentSetCookieMap: DelegatingMap<String, Cookie> = internalCurrentSetCookies

    /**
     * UUID (userNo 와 domainId 의 해시값)
     */
    val uuid = HexFormatter.toHex(Digest().digest(StringExtensions.toBytes("$userNo$domainId")))

    /**
     * Lists only the initial cookie strings, not the current ones or uuid.
     */
    override fun toString(): String =
        "Account(userNo=$userNo, domainId=$domainId, initSetCookies=$initSetCookies)"
}
