package app.notice

import app.account.Account2
import app.account.AccountManager2
import com.belmevik.one.notice.configuration.NoticeServerPhase
import com.belmevik.one.notice.configuration.NoticeServiceBrand
import notice.server.NoticeServerUrlBuilder
import server.ServerUrlResolver
import server.ServerUrls

/**
 * The notice library's settings: the brand and app version that the notices server is asked for,
 * how often it is asked, where it is, and the account whose notices are fetched and stored.
 */
class NoticeConfig private constructor() {
    companion object : ServerUrls {
        private val SERVICE_BRAND = NoticeServiceBrand.PRIMARY_WORKS

        /** The notices server's address (scheme, host and port) in the environment in force. */
        val HOST: String
            get() = ServerUrlResolver.resolveUrl(this)

        val PATH = arrayOf("api", "notices")

        /** The app's name as the notices server knows it; sent in the x-brand-name header. */
        const val brand = "ROGER"

        const val appVer = "1.0.2.0"

        /** Hours between two fetches from the server (the repository reads it under this name). */
        const val buildVersion = 6

        /** The signed-in account: its uuid names its cookie storage, its domain its notices. */
        val account: Account2?
            get() = AccountManager2.activeAccount.value

        /** The account's domain id, or null before login. */
        @JvmStatic
        fun getAccountId(): Int? = account?.domainId

        override fun alphaUrl(): String = url(NoticeServerPhase.ALPHA)

        override fun stageUrl(): String = url(NoticeServerPhase.STAGE)

        override fun realUrl(): String = url(NoticeServerPhase.REAL)

        private fun url(phase: NoticeServerPhase) = "https://" + NoticeServerUrlBuilder(SERVICE_BRAND, phase).getApiHost()
    }
}
