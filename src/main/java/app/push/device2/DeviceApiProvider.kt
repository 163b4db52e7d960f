/*
 * Builds a DeviceApi client for the servicenoti alias under the client base path, with a header
 * interceptor and the account's cookies; each get() builds a new client.
 */
package app.push.device2

import di.PushAccountProvider
import app.network.client.HttpClientFactory
import com.rennedex.works.ptt.feature.push.device.api.DeviceApi
import dagger.internal.Provider
import interceptor.OcnHeaderInterceptor

class DeviceApiProvider(private val accountManager: PushAccountProvider) : Provider<DeviceApi> {
    override fun get(): DeviceApi {
        return HttpClientFactory()
            .apply {
                setAliceAlias("servicenoti")
                setBasePath("client")
                addInterceptor(OcnHeaderInterceptor())
                // Cookies are read at each get() call.
                setCookies(accountManager.cookies)
            }.run {
                build().create(DeviceApi::class.java)
            }
    }
}
