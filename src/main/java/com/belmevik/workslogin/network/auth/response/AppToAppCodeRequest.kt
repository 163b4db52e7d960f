/*
 * Carries the state string for an app-to-app code request.
 */
package com.belmevik.workslogin.network.auth.response

internal data class AppToAppCodeRequest(val state: String)
