/*
 * Models a login outcome: success with an optional account and mobile login type, a wrapped error,
 * or cancellation.
 */
package com.belmevik.workslogin.model

import account.UserAccount

sealed class LoginResult {

    data class Success(val account: UserAccount?, val mobileLoginType: String?) : LoginResult()
    data class Failure(val error: Error) : LoginResult()
    data object Cancel : LoginResult()
}
