// Stand-in for the app's REST servers (auth, chat, PTT, policy, contacts, notices, push registration,
// OCR, admin): they can't be had, and the app resolves every one of them to one address on this
// machine (server/ServerUrlResolver, system property ptt.server.url). One JDK HTTP server on
// loopback; each area's endpoints are installed from their own file (backend/*Routes.kt) and answer
// from the state that they keep. start() points the app's setting at it.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class StubBackend(port: Int = 0) : AutoCloseable {
    /** One request as a route sees it. */
    class Call(
        val method: String,
        val path: String,
        val params: Map<String, String>,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val cookies: Map<String, String>,
        val body: String,
        /** The body's bytes as sent (body is their UTF-8 reading). */
        val bytes: ByteArray = body.toByteArray(),
    ) {
        /** The fields of a form-encoded body. */
        val form: Map<String, String> by lazy { parseQuery(body) }
    }

    class Response(
        val status: Int = 200,
        val body: String = "",
        val contentType: String = "application/json; charset=utf-8",
        val headers: List<Pair<String, String>> = emptyList(),
        /** The body's bytes as sent; a binary answer (an image) gives them here. */
        val bytes: ByteArray = body.toByteArray(),
    )

    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Response)

    private val routes = mutableListOf<Route>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url: String
        get() = "http://127.0.0.1:" + server.address.port

    /** The users and sessions of every server (the auth stand-in): each knows its caller by the session that a login issued. */
    val auth = AuthRoutes(this)

    /** Each area's endpoints and their state, one line an area: `AuthRoutes(this),` */
    val services: List<Any> = listOf(
        ContactsRoutes(this),
        WebPageRoutes(this),
        PushRoutes(this),
        BusinessCardRoutes(this),
        auth,
        PttRoutes(this),
        PolicyRoutes(this),
        AdminRoutes(this),
        NoticeRoutes(this),
        ChatRoutes(this),
        CloudRoutes(this),
        HeadsetLogRoutes(this),
    )

    inline fun <reified T> service(): T = services.filterIsInstance<T>().first()

    init {
        server.executor = Executors.newCachedThreadPool { Thread(it, "stub-backend").apply { isDaemon = true } }
        server.createContext("/") { exchange -> exchange.use { dispatch(it) } }
        server.start()
    }

    /** Serves method and path; a `{name}` segment matches any one segment and is passed on in Call.params. */
    fun route(method: String, path: String, handler: (Call) -> Response) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    /** Points the app's servers at this back end. */
    fun start(): StubBackend = apply { System.setProperty("ptt.server.url", url) }

    override fun close() {
        server.stop(0)
        services.filterIsInstance<AutoCloseable>().forEach { it.close() }
    }

    private fun dispatch(exchange: HttpExchange) {
        val segments = exchange.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        var params: Map<String, String>? = null
        val route = routes.firstOrNull { route ->
            params = match(route.segments, segments)
            route.method == exchange.requestMethod && params != null
        }
        val response = if (route == null) {
            Response(404, "{\"code\":\"NOT_FOUND\"}")
        } else {
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
            val cookies = headers["cookie"].orEmpty().split(';').map { it.trim().split('=', limit = 2) }
                .filter { it.size == 2 }.associate { it[0] to it[1] }
            val requestBytes = exchange.requestBody.readBytes()
            route.handler(
                Call(exchange.requestMethod, segments.joinToString("/"), params!!, parseQuery(exchange.requestURI.rawQuery),
                    headers, cookies, requestBytes.toString(Charsets.UTF_8), requestBytes),
            )
        }
        val bytes = response.bytes
        exchange.responseHeaders.add("Content-Type", response.contentType)
        response.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(response.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun match(pattern: List<String>, segments: List<String>): Map<String, String>? {
        if (pattern.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        for ((p, s) in pattern.zip(segments)) {
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = s
            else if (p != s) return null
        }
        return params
    }

    companion object {
        fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .map { it.split('=', limit = 2) }
            .associate { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
    }
}
