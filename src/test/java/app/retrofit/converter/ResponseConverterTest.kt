/*
 * Checks that the single-character response converter returns the only character of a
 * one-character body and throws IOException when the body has a trailing newline or is empty.
 */
package app.retrofit.converter

import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException

class ResponseConverterTest {

    @Test
    fun characterBodyMustHoldExactlyOneChar() {
        assertEquals('y', CharacterResponseConverter.INSTANCE.convert("y".toResponseBody()))
        assertThrows(IOException::class.java) { CharacterResponseConverter.INSTANCE.convert("y\n".toResponseBody()) }
        assertThrows(IOException::class.java) { CharacterResponseConverter.INSTANCE.convert("".toResponseBody()) }
    }
}
