/*
 * Creates Ktor HttpClient instances for a given base URL, with a user agent that starts with the
 * app name and version. The URL and a user-agent function go into one ConfigurableClientConfig,
 * which is used twice: by the installed cookies plugin's configurator, and by the config's own
 * configure call on the client builder.
 */
package app.httpclient

import client.ConfigurableClientConfig
import client.ClientConfigBase.CookiesConfigurator
import app.logging3.CookiesPlugin as CookiesConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine

class AppInfo(private val appName: String, private val appVersion: String) {
    private fun userAgent(): String {
        return "${appName}/${appVersion}"
    }

    private val httpClientEngine: HttpClientEngine? = null

    fun createHttpClient(
        baseUrl: String,
    ): HttpClient {
        val configurableClientConfig =
            ConfigurableClientConfig(baseUrl) { agent: String -> userAgent() + " " + agent }
        return if (httpClientEngine == null) {
            HttpClient {
                install(
                    CookiesConfig,
                    CookiesConfigurator(
                        configurableClientConfig
                    )
                )
                configurableClientConfig.configure(this)
            }
        } else {
            HttpClient(httpClientEngine) {
                install(
                    CookiesConfig,
                    CookiesConfigurator(
                        configurableClientConfig
                    )
                )
                configurableClientConfig.configure(this)
            }
        }
    }
}
