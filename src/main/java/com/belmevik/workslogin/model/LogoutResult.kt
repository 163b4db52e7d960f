/*
 * Models a logout outcome: plain success, success with an account change, a wrapped error, or
 * cancellation.
 */
package com.belmevik.workslogin.model

sealed class LogoutResult {

    data object Success : LogoutResult()
    data object SuccessChangeAccount : LogoutResult()
    data class Failure(val error: Error) : LogoutResult()

    data object Cancel : LogoutResult()
}
