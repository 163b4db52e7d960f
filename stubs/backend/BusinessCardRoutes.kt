// The business-card OCR server's endpoint (POST contact/v2/name-cards/parse, area 5): reads the text of the posted
// card image with the machine's OCR (Debian's tesseract-ocr) and splits it into the fields that the app reads. Lines
// with an e-mail address, a web address or a phone number go to those lists; of the other lines the first is the
// name (its last word the last name), the second the organisation, the third the title and the rest locations.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class BusinessCardRoutes(backend: StubBackend) {
    /** One card that was read: the purpose that the app gave and the text that the OCR found. */
    class ParsedCard(val reason: String, val text: String)

    val parsed = CopyOnWriteArrayList<ParsedCard>()

    init {
        backend.route("POST", "contact/v2/name-cards/parse") { call -> parse(call) }
    }

    private fun parse(call: StubBackend.Call): StubBackend.Response {
        val reason = call.query["reason"].orEmpty()
        if (reason !in REASONS) return error(400, "unknown reason: $reason")
        val image = imagePart(call) ?: return error(400, "image is missing")
        val text = readText(image) ?: return error(500, "the OCR could not run")
        val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
        if (lines.isEmpty()) return error(422, "no text found on the card")
        parsed += ParsedCard(reason, text)

        val emails = JsonArray()
        val webSites = JsonArray()
        val telephones = JsonArray()
        val rest = mutableListOf<String>()
        for (line in lines) {
            val email = EMAIL.find(line)
            val web = WEB.find(line)
            val phone = PHONE.find(line)
            when {
                email != null -> emails.add(item("", email.value))
                web != null -> webSites.add(item("", web.value))
                phone != null -> telephones.add(item(phoneType(line.substring(0, phone.range.first)), phone.value))
                else -> rest += line
            }
        }
        val words = rest.firstOrNull().orEmpty().split(Regex("\\s+"))
        val name = JsonObject().apply {
            addProperty("firstName", words.dropLast(1).joinToString(" "))
            addProperty("lastName", words.last())
            addProperty("phoneticFirstName", "")
            addProperty("phoneticLastName", "")
        }
        val organizations = JsonArray()
        if (rest.size > 1) {
            organizations.add(JsonObject().apply {
                addProperty("content", rest[1])
                addProperty("department", "")
                addProperty("title", rest.getOrElse(2) { "" })
            })
        }
        val locations = JsonArray().apply { rest.drop(3).forEach { add(item("", it)) } }
        val body = JsonObject().apply {
            add("name", name)
            add("organizations", organizations)
            add("telephones", telephones)
            add("webSites", webSites)
            add("emails", emails)
            add("locations", locations)
        }
        return StubBackend.Response(200, body.toString())
    }

    /** The bytes of the multipart field "image", or null. */
    private fun imagePart(call: StubBackend.Call): ByteArray? {
        val boundary = call.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"') ?: return null
        if (boundary.isEmpty()) return null
        // ISO-8859-1 maps each byte to one char, so indices in the text are indices in the bytes.
        val raw = String(call.bytes, Charsets.ISO_8859_1)
        for (part in raw.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"image\"")) continue
            return part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return null
    }

    private fun readText(image: ByteArray): String? {
        val file = File.createTempFile("name-card", ".img")
        return try {
            file.writeBytes(image)
            val builder = ProcessBuilder("tesseract", file.path, "stdout").redirectError(ProcessBuilder.Redirect.DISCARD)
            // one thread: tesseract's OpenMP threads spin for a long time on a busy machine
            builder.environment()["OMP_THREAD_LIMIT"] = "1"
            val process = builder.start()
            val text = process.inputStream.bufferedReader().readText()
            if (process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) text else null
        } catch (e: java.io.IOException) {
            null
        } finally {
            file.delete()
        }
    }

    private fun phoneType(label: String): String = when {
        label.contains("fax", ignoreCase = true) -> "FAX"
        label.contains("mobile", ignoreCase = true) || label.trim().equals("m", ignoreCase = true) -> "MOBILE"
        else -> "TEL"
    }

    private fun item(typeCode: String, content: String) = JsonObject().apply {
        addProperty("typeCode", typeCode)
        addProperty("content", content)
    }

    private fun error(status: Int, message: String) =
        StubBackend.Response(status, JsonObject().apply { addProperty("code", status); addProperty("message", message) }.toString())

    private companion object {
        val REASONS = setOf("SHARED_CONTACT", "DOMAIN_CREATION", "DOMAIN_USER_CREATION")
        val EMAIL = Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")
        val WEB = Regex("(https?://|www\\.)\\S+", RegexOption.IGNORE_CASE)
        val PHONE = Regex("\\+?\\d[\\d ().-]{5,}\\d")
    }
}
