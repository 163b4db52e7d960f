package ptt.signaling

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The signaling client's first interceptor. Nothing tells of a check that it adds, so it passes
 * each request on as it is; the user agent and cookie interceptors after it set the headers.
 */
internal class ContextChecker : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
