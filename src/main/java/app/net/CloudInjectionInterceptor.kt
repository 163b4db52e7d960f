/*
 * Turns a 2xx response that carries x-cloud-injection set to "true" into status 423. Callers
 * checking isSuccessful then see it as a failure. All other responses pass through untouched.
 */
package app.net

import okhttp3.Interceptor
import okhttp3.Response

class CloudInjectionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // OkHttp looks up the header name without regard to case, but the value must equal "true"
        // exactly. "TRUE" leaves the response unchanged.
        if (response.isSuccessful && response.header("x-cloud-injection") == "true") {
            return response.newBuilder()
                // 423 Locked
                .code(423)
                .build()
        }

        return response
    }

    companion object {
    }
}
