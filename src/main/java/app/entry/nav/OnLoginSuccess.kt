/*
 * Sets up the session after login: builds the common network login headers from the account token
 * and key, then starts messaging, contacts, push-to-talk, MQTT, device services, mobile info and
 * push in a fixed order, and calls the given action last.
 */
package app.entry.nav

import app.hash.Sha256Hasher
import app.network.header.LoginHeaders
import com.rennedex.works.ptt.base.entry.EntryStartupManager
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 로그인 이벤트가 발생했을 때 실행 됩니다.
 */
internal suspend fun EntryStartupManager.onLoginSuccess(action: suspend () -> Unit) {
    // Without a token the user number falls back to -1, which is then sent as the C_UserIdNo
    // header.
    val userNo = accountManager.token?.userIdNo ?: -1L
    val accountKey = accountManager.accountKey
    val domainId = accountManager.token?.domainId
    val tenantId = accountManager.token?.tenantId

    /**
     * 계정 기반값 세팅
     */
    val userId: String? = try {
        // Hashes the UTF-8 account key and renders the 32-byte digest as 64 lowercase hex
        // characters.
        MessageDigest.getInstance("SHA-256").let {
            it.update(accountKey.toByteArray(StandardCharsets.UTF_8))
            // 다이제스트를 16진수 문자열로 변환
            it.digest().joinToString("") { byte -> "%02x".format(byte) }
        }
    } catch (e: NoSuchAlgorithmException) {
        Sha256Hasher.logger.d(e) { e.message.orEmpty() }
        null
    } catch (e: Exception) {
        Sha256Hasher.logger.d(e) { e.message.orEmpty() }
        null
    }

    // A null domain or tenant id becomes the text "null" here and is still sent as a header.
    val tempDomainId = domainId.toString()
    val tempTenantId = tenantId.toString()
    val tempUserId = userNo.toString()
    /**
     * 네트워크 공통 헤더 세팅
     */
    userId?.let { LoginHeaders.put("Login_UserID", it) }
    LoginHeaders.put("Login-DomainId", tempDomainId)
    LoginHeaders.put("Login-TenantId", tempTenantId)
    LoginHeaders.put("C_UserIdNo", tempUserId)

    messageInitializer.get().resetChat()

    contactsInitializer.get().clearContactComponents()

    pttInitializer.get().start()

    mqttInitializer.get().connect(userNo, accountManager.accountKey, accountManager.userId)

    deviceServiceManager.get().startAll()

    mobileInfoSender.get().sendMobileInfo()

    noticeRogerManager.get().refreshWithActivity(currentActivity)

    pushInitializer.get().start()

    action()
}
