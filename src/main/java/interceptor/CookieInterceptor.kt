/*
 * Sets a fixed Cookie header, given at construction, on every request passing through the OkHttp
 * chain.
 */
package interceptor

import okhttp3.Interceptor
import okhttp3.Response

internal class CookieInterceptor(private val cookies : String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder()
            .apply {
                // header() replaces any Cookie value already on the request rather than appending
                // another.
                header(HEADER_COOKIE, cookies)
            }.build()

        return chain.proceed(request)
    }

    companion object {
        private const val HEADER_COOKIE = "Cookie"
    }

}
