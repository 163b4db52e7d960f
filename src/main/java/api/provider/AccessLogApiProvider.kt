/*
 * Builds a fresh AccessLogApi on every get() call. An HttpClientFactory gets the "auth" alias and
 * the account manager's current cookie, and the built client then creates the API interface.
 */
package api.provider

import app.network.client.HttpClientFactory
import com.rennedex.works.feature.admin.mobileInfo.api.AccessLogApi
import dagger.internal.Provider
import auth.AccountManager2

class AccessLogApiProvider
constructor(
    accountManager: AccountManager2,
) : Provider<AccessLogApi> {
    val accountManager: AccountManager2 = accountManager

    override fun get() = build()

    private fun build(): AccessLogApi {
        val factory = HttpClientFactory()
        factory.setAliceAlias("auth")
        // The cookie is read when build runs, so each get() picks up the account's cookie at that
        // moment.
        factory.setCookies(accountManager.cookie)

        val client = factory.build()
        return client.create(AccessLogApi::class.java)
    }
}
