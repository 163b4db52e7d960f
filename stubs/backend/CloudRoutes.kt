// Stand-in for the cloud file store that chat files and channel photos are uploaded to (CloudApi:
// "{resourcePath}/checkupload.api" and "{resourcePath}/upload.json"; the store's paths are
// "/k/<folder>/<name>", as the chat server hands them out). It keeps each uploaded file's bytes by
// path within a total capacity: a file over the one-file limit is refused with 406 (code 3027), one
// that the store has no room left for with code 3020, a call without a signed-in user's session (one
// that the auth stand-in issued) with 401 (code 4001). A kept file's bytes are served at its path (where
// the app's voice player loads a recording) and at "storage/<path>" (PhotoUrlBuilder's address of a
// channel photo); an unknown path is 404.
package backend

import com.google.gson.Gson
import java.net.URLConnection
import java.util.concurrent.ConcurrentHashMap

class CloudRoutes(private val backend: StubBackend) {
    /** Kept files by the store's path ("k/folder/name"). */
    val files = ConcurrentHashMap<String, ByteArray>()
    var capacityBytes = 20L * 1024 * 1024
    var maxFileBytes = 10L * 1024 * 1024

    private val gson = Gson()

    init {
        backend.route("GET", "k/{folder}/{name}/checkupload.api") { call ->
            val size = call.query["resourceSize"]?.toLongOrNull() ?: 0L
            check(call, size) ?: answer(200, 0, "OK")
        }
        backend.route("POST", "k/{folder}/{name}/upload.json") { call ->
            val file = filePart(call)
            val path = path(call)
            check(call, file?.size?.toLong() ?: 0L, path) ?: if (file == null) answer(400, 1000, "no file part") else {
                files[path] = file
                answer(200, 0, "OK", "result" to mapOf("accessKey" to path, "resourceSize" to file.size, "streamSize" to file.size, "injectionUploaded" to false))
            }
        }
        for (served in listOf("k/{folder}/{name}", "storage/k/{folder}/{name}")) backend.route("GET", served) { call ->
            files[path(call)]
                ?.let { StubBackend.Response(contentType = URLConnection.guessContentTypeFromName(call.params["name"]) ?: "application/octet-stream", bytes = it) }
                ?: answer(404, 404, "no such file")
        }
    }

    /** The store's path ("k/folder/name") that a call names. */
    private fun path(call: StubBackend.Call) = "k/" + call.params["folder"] + "/" + call.params["name"]

    /** The refusal for a file of [size] bytes written at [path], or null when it may be stored. */
    private fun check(call: StubBackend.Call, size: Long, path: String? = null): StubBackend.Response? = when {
        backend.auth.user(call) == null -> answer(401, 4001, "invalid auth")
        size > maxFileBytes -> answer(406, 3027, "file size over")
        files.filterKeys { it != path }.values.sumOf { it.size.toLong() } + size > capacityBytes -> answer(200, 3020, "capacity full")
        else -> null
    }

    /** The bytes of the multipart body's "file" part, as sent (read one char a byte, so no byte is decoded). */
    private fun filePart(call: StubBackend.Call): ByteArray? {
        val boundary = call.headers["content-type"]?.substringAfter("boundary=", "")?.takeIf { it.isNotEmpty() } ?: return null
        return String(call.bytes, Charsets.ISO_8859_1).split("--$boundary").firstOrNull { "name=\"file\"" in it.substringBefore("\r\n\r\n") }
            ?.substringAfter("\r\n\r\n")?.removeSuffix("\r\n")?.toByteArray(Charsets.ISO_8859_1)
    }

    private fun answer(status: Int, code: Int, message: String, vararg fields: Pair<String, Any?>) =
        StubBackend.Response(status, gson.toJson(mapOf("code" to code, "message" to message) + fields))
}
