/*
 * Carries a LogoutResult as an immutable event payload with value-based equality.
 */
package auth.event

import com.belmevik.workslogin.model.LogoutResult

data class LogoutDoneEvent(val logoutResult: LogoutResult)
