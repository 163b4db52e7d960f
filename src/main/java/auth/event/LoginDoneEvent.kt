/*
 * Carries a LoginResult as an immutable event payload with value-based equality.
 */
package auth.event

import com.belmevik.workslogin.model.LoginResult

data class LoginDoneEvent(val loginResult: LoginResult)
