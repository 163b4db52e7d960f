/*
 * Models the result of account sharing: the selected account's id and username, an error, a
 * request to add an account, or cancellation.
 */
package com.belmevik.workslogin.model

sealed class ShareAccountResult {

    data class Select(val id: String, val username: String) : ShareAccountResult()
    data class Failure(val error: Error) : ShareAccountResult()
    data object Add : ShareAccountResult()
    data object Cancel : ShareAccountResult()
}
