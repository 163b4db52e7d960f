package app.http.model

import io.ktor.http.CookieEncoding
import io.ktor.http.encodeCookieValue as encodeValue

/**
 * Checks cookie names and encodes cookie values for a Set-Cookie header.
 */
object CookieEncoder {
    private val cookieCharsShouldBeEscaped = setOf(';', ',', '"')

    /**
     * Throws IllegalArgumentException for a name holding whitespace, a control character, ';', ','
     * or '"'.
     */
    fun assertCookieName(name: String): String {
        require(name.none { it.isWhitespace() || it < ' ' || it in cookieCharsShouldBeEscaped }) {
            "Cookie name is not valid: $name"
        }
        return name
    }

    fun encodeCookieValue(value: String, encoding: CookieEncoding): String = encodeValue(value, encoding)
}
