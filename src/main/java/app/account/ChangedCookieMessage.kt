/*
 * Builds the cookie-change debug text only when the logger invokes it.
 */
package app.account

import app.cookie.Cookie

internal class ChangedCookieMessage(private val uuid : String, private val setCookie: Cookie) : () -> Any {
    override fun invoke(): String = "onChangedCookie: uuid ='$uuid', setCookie = '$setCookie'"
}
