/*
 * Models a server cookie with ten attributes, and gives it value equality and conversion to and
 * from header text. Equality and hashing cover every constructor field, so two cookies match only
 * when all ten agree. toString copies the fields into a CookieHeaderBuilder, checks names through
 * CookieEncoder, and joins the non-empty attribute strings with "; ". The companion's parse hands
 * text to Ktor's Set-Cookie parser and converts the result with toCookie.
 */
package app.cookie

import app.http.model.CookieEncoder
import app.http.model.CookieHeaderBuilder
import converters.toCookie
import io.ktor.http.parseServerSetCookieHeader
import io.ktor.http.CookieEncoding
import io.ktor.util.date.GMTDate

public class Cookie(
    public val name: String,
    public val value: String,
    public val encoding: CookieEncoding,
    public val maxAge: Int,
    public val expires: GMTDate?,
    public val domain: String?,
    public val path: String?,
    public val secure: Boolean,
    public val httpOnly: Boolean,
    public val extensions: Map<String, String?>,
) {
    /**
     * Compares fields in declaration order and returns false at the first mismatch; nullable
     * fields are equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Cookie) return false

        if (name != other.name) return false
        if (value != other.value) return false
        if (encoding != other.encoding) return false
        if (maxAge != other.maxAge) return false
        if (expires != other.expires) return false
        if (domain != other.domain) return false
        if (path != other.path) return false
        if (secure != other.secure) return false
        if (httpOnly != other.httpOnly) return false
        if (extensions != other.extensions) return false

        return true
    }

    /**
     * Folds each field into a running total multiplied by 31, with 0 for a null expires, domain or
     * path, so equal cookies give equal hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + encoding.hashCode()
        result = 31 * result + maxAge
        result = 31 * result + (expires?.hashCode() ?: 0)
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + secure.hashCode()
        result = 31 * result + httpOnly.hashCode()
        result = 31 * result + extensions.hashCode()
        return result
    }

    // Renders the cookie as a Set-Cookie header value.
    override fun toString(): String {
        val header = CookieHeaderBuilder(
            name = name,
            value = value,
            encoding = encoding,
            maxAge = maxAge,
            expires = expires,
            domain = domain,
            path = path,
            secure = secure,
            httpOnly = httpOnly,
            extensions = extensions
        )
        CookieEncoder.assertCookieName(header.name)
        // Pads each number with zeros: day 5 of year 99 at 7:03:09 becomes "05 ... 0099 07:03:09
        // GMT". The day of week and the month come from their value properties.
        val expiresText = header.expires?.let {
            it.dayOfWeek.value + ", " +
                it.dayOfMonth.toString().padStart(2, '0') + " " +
                it.month.value + " " +
                it.year.toString().padStart(4, '0') +
                " " + it.hours.toString().padStart(2, '0') +
                ":" + it.minutes.toString().padStart(2, '0') +
                ":" + it.seconds.toString().padStart(2, '0') + " " +
                "GMT"
        }
        // Empty strings mark absent attributes. Max-Age appears only when maxAge is positive, so
        // zero or negative values are dropped. Domain and Path are always encoded as RAW.
        val parts = listOf(
            header.name + "=" + CookieEncoder.encodeCookieValue(header.value, header.encoding),
            if (maxAge > 0) "Max-Age=$maxAge" else "",
            if (expiresText != null) "Expires=$expiresText" else "",
            header.domain?.let { "Domain=" + CookieEncoder.encodeCookieValue(it, CookieEncoding.RAW) } ?: "",
            header.path?.let { "Path=" + CookieEncoder.encodeCookieValue(it, CookieEncoding.RAW) } ?: "",
            if (secure) "Secure" else "",
            if (httpOnly) "HttpOnly" else "",
        )
        // Each extension name is checked like the cookie name; a null value yields the bare key as
        // a flag.
        val extensionParts = header.extensions.map { (key, extensionValue) ->
            CookieEncoder.assertCookieName(key)
            if (extensionValue != null) {
                key + "=" + CookieEncoder.encodeCookieValue(extensionValue, CookieEncoding.RAW)
            } else {
                key
            }
        }
        // The encoding name is always appended as a $x-enc attribute, even when no other attribute
        // is set.
        val encodingPart = "\$x-enc=" + CookieEncoder.encodeCookieValue(header.encoding.name, CookieEncoding.RAW)
        return (parts + extensionParts + encodingPart)
            .filter { it.isNotEmpty() }
            .joinToString("; ")
    }

    public companion object {
        /** Parses a Set-Cookie header value. */
        public fun parse(setCookie: String): Cookie = parseServerSetCookieHeader(setCookie).toCookie()
    }
}
