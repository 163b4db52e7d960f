/*
 * Replaces each request's User-Agent header with the configured string before proceeding; with an
 * empty string, the request's headers pass through unchanged.
 */
package app.network.headers

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        if (userAgent.isNotEmpty()) {
            requestBuilder.header("User-Agent", userAgent)
        }

        return chain.proceed(requestBuilder.build())
    }
}
