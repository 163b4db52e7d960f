/*
 * Holds fixed settings for an HTTP client: a UTF-8 charset, three timeouts of 15000 each for
 * connecting, requests and sockets, a retry count, and redirect and success flags. Only
 * followRedirects can be changed after construction. equals, hashCode and toString all read the
 * same seven properties, so two instances are equal exactly when every one of them matches.
 */
package http.config

import java.nio.charset.Charset

class HttpClientConfiguration() {

    val charset: Charset = DEFAULT_CHARSET

    val connectionTimeout: Long = CONNECT_TIMEOUT

    val requestTimeout: Long = REQUEST_TIMEOUT

    val socketTimeout: Long = SOCKET_TIMEOUT

    val maxRetry: Int = -1

    var followRedirects: Boolean = true

    val expectSuccess: Boolean = true

    /**
     * Compares property by property and stops at the first difference. Keep this list in step with
     * hashCode and toString whenever a setting is added.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpClientConfiguration) return false
        if (charset != other.charset) return false
        if (connectionTimeout != other.connectionTimeout) return false
        if (requestTimeout != other.requestTimeout) return false
        if (socketTimeout != other.socketTimeout) return false
        if (maxRetry != other.maxRetry) return false
        if (followRedirects != other.followRedirects) return false
        if (expectSuccess != other.expectSuccess) return false
        return true
    }


    override fun hashCode(): Int {
        var result = charset.hashCode()
        result = 31 * result + connectionTimeout.hashCode()
        result = 31 * result + requestTimeout.hashCode()
        result = 31 * result + socketTimeout.hashCode()
        // maxRetry is folded in as its raw Int, so the default -1 adds -1 at this step of the
        // 31-multiplier chain.
        result = 31 * result + maxRetry
        result = 31 * result + followRedirects.hashCode()
        result = 31 * result + expectSuccess.hashCode()
        return result
    }

    override fun toString(): String {
        return "DefaultHttpClientConfiguration(" +
                "charset=$charset, " +
                "connectionTimeout=$connectionTimeout, " +
                "requestTimeout=$requestTimeout, " +
                "socketTimeout=$socketTimeout, " +
                "maxRetry=$maxRetry, " +
                "followRedirects=$followRedirects, " +
                "expectSuccess=$expectSuccess)"
    }

    /**
     * The timeouts are plain Long counts. Their unit is set by whatever client reads them.
     */
    companion object {

        private val DEFAULT_CHARSET: Charset = Charsets.UTF_8

        private const val CONNECT_TIMEOUT: Long = 15000L

        private const val REQUEST_TIMEOUT: Long = 15000L

        private const val SOCKET_TIMEOUT: Long = 15000L
    }
}
