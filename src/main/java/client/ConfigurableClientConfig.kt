/*
 * Sets up the client. configure first runs the default plugin setup, which reads this object's
 * configuration and user-agent builder through the getters, and then runs the custom action.
 */
package client

import app.httpclient.UserAgentAppender
import http.config.HttpClientConfiguration
import io.ktor.client.HttpClientConfig

class ConfigurableClientConfig(
    cookiesStorageUuid: String,
    userAgentBuilder: UserAgentAppender,
) : ClientConfigBase(cookiesStorageUuid) {
    private var userAgentBuilder: (String) -> String = userAgentBuilder
    private var defaultConfig: HttpClientConfiguration = HttpClientConfiguration()
    private var customConfigure: HttpClientConfig<*>.() -> Unit = EmptyConfigureAction
    private val defaultConfigureAction = DefaultConfigureAction(config = this)

    /**
     * Defaults run first, so the custom action is applied on top of them.
     */
    override fun configure(httpClientConfig: HttpClientConfig<*>) {
        defaultConfigureAction(httpClientConfig)
        customConfigure(httpClientConfig)
    }

    fun getDefaultConfig(): HttpClientConfiguration = defaultConfig

    fun getUserAgentBuilder(): (String) -> String = userAgentBuilder
}
