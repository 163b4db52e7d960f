/*
 * Outcome of extending a token: remaining time text, or an Error.
 */
package com.belmevik.workslogin.model

sealed class ExtendTokenResult<T> {
    data class Success(val remainTime: String) : ExtendTokenResult<String>()
    data class Failure(val error: Error) : ExtendTokenResult<Nothing>()
}
