// Stand-in for the log collector that the app posts its logs to (it can't be had): listens on
// loopback only, takes the gzip-compressed JSON posts to /_store and keeps their bodies in order of
// arrival. The app is pointed at it with the system property log.collector.url (see LoggerBuilder).
package logcollector

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

class LogCollectorServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val received = LinkedBlockingQueue<String>()

    init {
        server.createContext("/_store") { exchange ->
            exchange.use {
                if (it.requestMethod != "POST") {
                    it.sendResponseHeaders(405, -1)
                    return@use
                }
                val gzip = "gzip".equals(it.requestHeaders.getFirst("Content-Encoding"), ignoreCase = true)
                val input = if (gzip) GZIPInputStream(it.requestBody) else it.requestBody
                received.add(input.readBytes().toString(Charsets.UTF_8))
                val answer = "{\"result\":\"ok\"}".toByteArray()
                it.sendResponseHeaders(200, answer.size.toLong())
                it.responseBody.write(answer)
            }
        }
        server.start()
    }

    val url: String
        get() = "http://127.0.0.1:" + server.address.port + "/_store"

    /**
     * The next body that arrived, waiting up to timeoutMillis; null when none came.
     */
    fun nextPost(timeoutMillis: Long): String? = received.poll(timeoutMillis, TimeUnit.MILLISECONDS)

    override fun close() = server.stop(0)
}
