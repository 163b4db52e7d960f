/*
 * Checks the HTTP client that AppInfo.createHttpClient builds, against a JDK HttpServer on a
 * loopback port. The server records each request's Cookie and User-Agent headers and sets a cookie
 * on every answer. It returns JSON for normal paths and a 404 for /fail. The test then asserts on
 * the decoded body, the recorded headers, the thrown exception and the logged response.
 */
package client

import app.httpclient.AppInfo
import com.sun.net.httpserver.HttpServer
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.get
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppHttpClientTest {
    @Serializable
    data class Notice(val id: Int, val title: String)

    @Test
    fun clientKeepsCookiesSendsAgentDecodesJsonAndFailsOnErrorStatus() = runBlocking {
        val cookies = mutableListOf<String?>()
        val agents = mutableListOf<String?>()
        /**
         * Port 0 picks a free port, read back from server.address.
         */
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            cookies += exchange.requestHeaders.getFirst("Cookie")
            agents += exchange.requestHeaders.getFirst("User-Agent")
            val fail = exchange.requestURI.path == "/fail"
            // The extra field more shows that decoding into Notice still succeeds when the JSON
            // has a key the class lacks.
            val body = (if (fail) "down" else """{"id":1,"title":"hi","more":true}""").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.responseHeaders.add("Set-Cookie", "SID=s1; Path=/")
            exchange.sendResponseHeaders(if (fail) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        val client = AppInfo("App", "1.0").createHttpClient("cookie-test-uuid")
        try {
            assertEquals(Notice(1, "hi"), client.get("$base/notice").body<Notice>())
            client.get("$base/notice")
            // The first request has no cookie, and the second carries the one set by the first
            // response.
            assertEquals(listOf(null, "SID=s1"), cookies)
            assertTrue(agents[0]!!.startsWith("App/1.0 "))
            val error = assertThrows(ClientRequestException::class.java) { runBlocking { client.get("$base/fail") } }
            assertEquals(404, error.response.status.value)
            val logged = ShadowLog.getLogs().map { it.msg }.filter { "[RESPONSE] 404" in it }
            // Every logged 404 response line must still name the set-cookie header but must not
            // contain the cookie's value.
            assertTrue(logged.isNotEmpty() && logged.all { "set-cookie: ██" in it.lowercase() && "SID=s1" !in it })
        } finally {
            client.close()
            server.stop(0)
        }
    }
}
