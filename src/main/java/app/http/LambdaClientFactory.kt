/*
 * Builds an HttpClient by handing the received AppInfo to the caller-supplied createClient lambda.
 */
package app.http

import app.httpclient.AppInfo
import io.ktor.client.HttpClient

class LambdaClientFactory(
    appInfo: AppInfo,
    private val createClient: (AppInfo) -> HttpClient,
) : FactoryHttpClientHolder(appInfo) {

    override fun createFromFactory(httpClientFactory: AppInfo): HttpClient {
        return createClient(httpClientFactory)
    }
}
