/*
 * OkHttp interceptor adding the constructor's Accept-Language, Device-Language and User-Agent
 * values to every request. addHeader appends, so headers already present with those names are kept
 * alongside.
 */
package app.ocr.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AcceptLanguageInterceptor constructor(
    private val acceptLanguages: String,
    private val deviceLanguage: String,
    private val userAgent: String
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return with(chain.request().newBuilder()) {
            addHeader("Accept-Language", acceptLanguages)
            addHeader("Device-Language", deviceLanguage)
            addHeader("User-Agent", userAgent)
            chain.proceed(this.build())
        }
    }

}
