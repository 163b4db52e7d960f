/*
 * Builds a fresh StatApi on every get() call. An HttpClientFactory gets a base URL resolved from
 * the STAT login server entry and the account manager's cookie, and the built client then creates
 * the API interface.
 */
package api.provider

import app.network.client.HttpClientFactory
import com.rennedex.works.feature.admin.mobileInfo.api.StatApi
import com.rennedex.works.ptt.core.network.url.LoginServerUrl
import dagger.internal.Provider
import auth.AccountManager2
import server.ServerUrlResolver

class StatApiProvider
constructor(
    accountManager: AccountManager2,
) : Provider<StatApi> {
    val accountManager: AccountManager2 = accountManager

    override fun get() = build()

    private fun build(): StatApi {
        val factory = HttpClientFactory()
        // The URL is resolved again on each build, so it follows whatever ServerUrlResolver
        // returns at that time.
        factory.setBaseUrl(ServerUrlResolver.resolveUrl(LoginServerUrl.STAT))
        factory.setCookies(accountManager.cookie)

        val client = factory.build()
        return client.create(StatApi::class.java)
    }
}
