package extensions

import app.cookie.Cookie

/**
 * A cookie's identity in a store: its name, domain and path. A cookie with the same key replaces
 * the stored one.
 */
fun Cookie.keyOf(): String = "$name;${domain.orEmpty()};${path.orEmpty()}"
