/*
 * Models a saved account with cookie strings for each service; the defaults give an empty account
 * stamped with its creation time.
 */
package com.belmevik.worksshareaccount.model

import java.util.Date

data class ShareAccount(
    val username: String = "",
    val id: String = "",
    val lastUpdate: Date = Date(),
    var cookies: List<CookieData> = listOf(),
) {
    data class CookieData(
        val serviceCode: String,
        var cookieString: String?,
    )
}
