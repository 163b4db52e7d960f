/*
 * Holds the returned code; adding a non-empty message marks the response failed.
 */
package com.belmevik.workslogin.network.auth.response

internal data class AppToAppCodeResponse(override val code: String, override val message: String? = null) : AuthResponseAware
