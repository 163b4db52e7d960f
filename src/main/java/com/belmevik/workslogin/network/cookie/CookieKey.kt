/*
 * Names three cookies, each by the string it is stored under.
 */
package com.belmevik.workslogin.network.cookie

internal enum class CookieKey(val key: String) {
    NEO_SES("NEO_SES"),
    WORKS_RE_LOC("WORKS_RE_LOC"),
    WORKS_TE_LOC("WORKS_TE_LOC"),
}
