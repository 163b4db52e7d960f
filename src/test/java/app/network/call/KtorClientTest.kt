/*
 * Tests the Ktor JSON plumbing in three places. A real OkHttp client uses JsonConfigurer's
 * converter against a local JDK HttpServer. The JsonConverterFactory extension decodes a JSON
 * array into a lazily read Sequence. ObservableContent reports progress while a body is read.
 */
package app.network.call

import app.content.ObservableContent
import app.content2.TextContent
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.core.readText
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.ByteReadChannel
import kotlinx.serialization.json.Json
import ktor.serialization.JsonConfigurer
import ktor.serialization.JsonConverterFactory
import org.junit.Assert.assertNull
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.InetAddress
import java.net.InetSocketAddress

class KtorClientTest {
    @Serializable
    data class Channel(val id: Long, val name: String)

    @Test
    fun savedCallDecodesJsonBodyTwice() = runBlocking {
        /**
         * Port 0 on loopback lets the system pick a free port, read back later from
         * server.address.
         */
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/channel") { exchange ->
            val body = """{"id":7,"name":"ops"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The content length is the byte count of the body, so the client reads a fixed-length
            // response.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val client = HttpClient(OkHttp) {
                install(ContentNegotiation) { JsonConfigurer.installJsonConverter(this) }
            }
            // save() buffers the response body, which lets body<Channel>() decode the same bytes
            // twice.
            val call = client.get("http://127.0.0.1:${server.address.port}/channel").call.save()
            assertEquals(Channel(7, "ops"), call.body<Channel>())
            assertEquals(Channel(7, "ops"), call.body<Channel>())
            client.close()
        } finally {
            // stop(0) shuts the server without a grace period, and runs even when an assertion
            // fails.
            server.stop(0)
        }
    }

    @Test
    fun jsonSequenceBodyIsDecodedLazily() = runBlocking {
        // !! fails the test if the factory offers no extension for this Json instance.
        val extension = JsonConverterFactory().extension(Json)!!
        val body = ByteReadChannel("""[{"id":1,"name":"a"},{"id":2,"name":"b"}]""")
        // Asking for Sequence<Channel> yields a Sequence whose elements are decoded from the
        // array; toList drives it to the end.
        val sequence = extension.deserialize(Charsets.UTF_8, typeInfo<Sequence<Channel>>(), body) as Sequence<*>
        assertEquals(listOf(Channel(1, "a"), Channel(2, "b")), sequence.toList())
        // An empty object lacks id and name, and the extension returns null for it rather than
        // throwing.
        assertNull(extension.deserialize(Charsets.UTF_8, typeInfo<Channel>(), ByteReadChannel("{}")))
    }

    @Test
    fun observableContentReportsProgress() = runBlocking {
        val progress = mutableListOf<Pair<Long, Long>>()
        // Wraps the text content; each read calls the listener with bytes sent so far and the
        // total.
        val content = ObservableContent(TextContent("héllo", ContentType.Text.Plain), coroutineContext) { sent, total ->
            progress += sent to total
        }
        assertEquals("héllo", content.readChannel.readRemaining().readText())
        // The é takes two bytes in UTF-8, so the five characters make 6 bytes, and the last report
        // is 6 of 6.
        assertEquals(6L to 6L, progress.last())
    }
}
