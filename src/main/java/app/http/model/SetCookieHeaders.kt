package app.http.model

/**
 * Splits one Set-Cookie header value that holds several cookies at the commas between them; a
 * comma inside an attribute value (such as an Expires date) is kept, since no '=' follows it
 * before the next ';'.
 */
fun String.splitSetCookieHeader(): List<String> {
    var comma = indexOf(',')
    if (comma == -1) return listOf(this)

    val result = mutableListOf<String>()
    var current = 0
    var equals = indexOf('=', comma)
    var semicolon = indexOf(';', comma)
    while (current < length && comma > 0) {
        if (equals < comma) equals = indexOf('=', comma)
        var nextComma = indexOf(',', comma + 1)
        while (nextComma >= 0 && nextComma < equals) {
            comma = nextComma
            nextComma = indexOf(',', nextComma + 1)
        }
        if (semicolon < comma) semicolon = indexOf(';', comma)
        // No further name=value: the rest is one cookie.
        if (equals < 0) {
            result += substring(current)
            return result
        }
        // No ';' between the comma and the next '=', so the comma starts a new cookie.
        if (semicolon == -1 || semicolon > equals) {
            result += substring(current, comma)
            current = comma + 1
        }
        comma = nextComma
    }
    if (current < length) result += substring(current)
    return result
}
