/*
 * Checks that HttpLogFormatter.formatResponse prints a 500 response to a POST with its request
 * body shown as text for JSON, and only as a length for binary bytes.
 */
package network.logging

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpLogFormatterTest {

    /**
     * The body rides on the request, and the formatted text is expected to include the request's
     * method, URL, body and length.
     */
    private fun format(body: ByteArray) = HttpLogFormatter().formatResponse(
        Response.Builder()
            .request(Request.Builder().url("http://127.0.0.1/api").post(body.toRequestBody("application/json".toMediaType())).build())
            .protocol(Protocol.HTTP_1_1).code(500).message("Server Error").build()
    )

    @Test
    fun textBodiesAreShownBinaryBodiesOnlyByLength() {
        val text = format("""{"a":1}""".toByteArray())
        // {"a":1} is seven bytes, hence "7-byte".
        assertTrue(text, text.contains("POST http://127.0.0.1/api\nBody : {\"a\":1}\nLength : 7-byte"))
        assertTrue(text, text.contains("http/1.1 500 Server Error"))
        val binary = format(byteArrayOf(0, 1, 2, 3))
        // The bytes 0 to 3 do not appear as a body, only as "Length : 4-byte".
        assertFalse(binary, binary.contains("Body :"))
        assertTrue(binary, binary.contains("Length : 4-byte"))
    }
}
