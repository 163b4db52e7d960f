package com.belmevik.workslogin.network.auth.response

/**
 * A null or empty message always makes this count as success.
 */
internal data class AppToAppCodeResponse(val code: String, val message: String? = null) : AuthResponseAware
