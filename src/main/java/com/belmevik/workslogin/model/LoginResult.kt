package com.belmevik.workslogin.model

import V6.Account

/**
 * Login outcome; Success may carry a null account and a null login type.
 */
sealed class LoginResult {

    data class Success(val account: Account?, val mobileLoginType: String?) : LoginResult()
    data class Failure(val error: Error) : LoginResult()
    data object Cancel : LoginResult()
}
