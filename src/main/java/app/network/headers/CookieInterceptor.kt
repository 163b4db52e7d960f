/*
 * Sets the Cookie header on every request to the fixed string, replacing any existing Cookie
 * header, then continues the chain.
 */
package app.network.headers

import okhttp3.Interceptor
import okhttp3.Response

class CookieInterceptor(private val cookies: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        requestBuilder.header("Cookie", cookies)
        return chain.proceed(requestBuilder.build())
    }
}
