package app.network.header

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * The signed-in user's common request headers (user id digest, domain, tenant and user number), set
 * after each login; every client that HttpClientFactory builds sends the latest values.
 */
object LoginHeaders : Interceptor {
    private val headers = ConcurrentHashMap<String, String>()

    fun put(name: String, value: String) {
        headers[name] = value
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headers.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
