package client

import io.ktor.client.HttpClientConfig
import app.logging3.CookiesPlugin

open class ClientConfigBase(private val cookiesStorageUuid: String) {
    /**
     * Does nothing by default; subclasses add their plugins and settings to the given client
     * config.
     */
    open fun configure(httpClientConfig: HttpClientConfig<*>) { }

    /** Passes the cookie storage id of [config] to the cookies plugin. */
    internal class CookiesConfigurator(private val config: ClientConfigBase) : (CookiesPlugin.Builder) -> Unit {
        override fun invoke(setup: CookiesPlugin.Builder) {
            setup.setUniqueId(config.cookiesStorageUuid)
        }
    }
}
