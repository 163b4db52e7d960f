package app.http.model

import io.ktor.http.CookieEncoding
import io.ktor.util.date.GMTDate

/**
 * The fields of one Set-Cookie header, in the order the header lists them.
 */
class CookieHeaderBuilder(
    val name: String,
    val value: String,
    val encoding: CookieEncoding,
    val maxAge: Int,
    val expires: GMTDate?,
    val domain: String?,
    val path: String?,
    val secure: Boolean,
    val httpOnly: Boolean,
    val extensions: Map<String, String?>,
)
