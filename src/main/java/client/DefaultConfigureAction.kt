/*
 * Installs the standard Ktor plugins from the ConfigurableClientConfig's HttpClientConfiguration:
 * user agent, logging, charset, timeouts, retries, JSON content negotiation, redirects and, when
 * expectSuccess is set, response validation.
 */
package client

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.BrowserUserAgent
import io.ktor.client.plugins.Charsets
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import app.logging3.LoggingPlugin

class DefaultConfigureAction(private val config: ConfigurableClientConfig) : (HttpClientConfig<*>) -> Unit {
    override fun invoke(httpClientConfig: HttpClientConfig<*>) {
        val defaultConfig = config.getDefaultConfig()
        // BrowserUserAgent installs UserAgent first. The next install adds to that plugin's
        // configuration, so agent there already holds the browser string, which the builder turns
        // into the final value.
        httpClientConfig.BrowserUserAgent()
        httpClientConfig.install(UserAgent) {
            agent = config.getUserAgentBuilder().invoke(agent)
        }
        httpClientConfig.install(LoggingPlugin) {
            logBody = config.getDefaultConfig().followRedirects
        }
        httpClientConfig.Charsets {
            register(defaultConfig.charset)
        }
        httpClientConfig.install(HttpTimeout) {
            defaultConfig.run {
                connectTimeoutMillis = connectionTimeout
                requestTimeoutMillis = requestTimeout
                socketTimeoutMillis = socketTimeout
            }
        }
        httpClientConfig.install(HttpRequestRetry) {
            // Retries 5xx responses with growing delays. With maxRetry 3, a request is sent at
            // most four times.
            retryOnServerErrors(defaultConfig.maxRetry)
            exponentialDelay()
        }
        httpClientConfig.install(ContentNegotiation, JsonContentInstaller)
        defaultConfig.run {
            httpClientConfig.followRedirects = followRedirects
            // The validator and the exception handler are installed only when expectSuccess is
            // true, and the validator is given this configuration.
            if (expectSuccess) {
                httpClientConfig.HttpResponseValidator {
                    validateResponse(ResponseValidatorHandler(this@run))
                    handleResponseExceptionWithRequest(ResponseExceptionHandler())
                }
            }
        }
    }
}
