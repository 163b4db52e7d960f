package app.notice.datasource

import app.notice.NoticeConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.URLBuilder
import io.ktor.http.path
import io.ktor.http.takeFrom
import kotlinx.serialization.properties.Properties

class BrandHeaderConfigurator(
    private val requestBuilder: HttpRequestBuilder,
    private val brandInfo: NoticesRequest,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, currentUrl: URLBuilder) {
        // The scheme, host and path are always overwritten with the notice endpoint.
        urlBuilder.takeFrom(NoticeConfig.HOST)
        urlBuilder.path(*NoticeConfig.PATH)
        // append adds a value, so invoking this twice on one builder sends the header twice. Every
        // key containing "brand" is kept out of the query.
        requestBuilder.headers.append("x-brand-name", brandInfo.getBrand())
        // The brand goes in the header, every other field becomes a query parameter.
        Properties.encodeToMap(NoticesRequest.serializer(), brandInfo)
            .filterNot { (key, _) -> key.contains("brand") }
            .forEach { (key, value) ->
                requestBuilder.parameter(key, value)
            }
    }
}
