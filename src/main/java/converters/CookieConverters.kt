package converters

import app.cookie.Cookie
import io.ktor.http.Cookie as HttpCookie

/**
 * The same cookie as the app's [Cookie], which observers receive.
 */
fun HttpCookie.toCookie(): Cookie = Cookie(
    name = name,
    value = value,
    encoding = encoding,
    maxAge = maxAge,
    expires = expires,
    domain = domain,
    path = path,
    secure = secure,
    httpOnly = httpOnly,
    extensions = extensions,
)
