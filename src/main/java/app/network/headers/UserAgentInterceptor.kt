package app.network.headers

import interception.RequestInterceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent: String) : RequestInterceptor {
    override fun intercept(chain: RequestInterceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // With no agent set, the request keeps whatever User-Agent it already carries.
        if (userAgent.isNotEmpty()) {
            requestBuilder.header("User-Agent", userAgent)
        }

        return chain.proceed(requestBuilder.build())
    }
}
