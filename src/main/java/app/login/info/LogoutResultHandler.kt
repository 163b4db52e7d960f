package app.login.info

import com.belmevik.workslogin.model.LogoutResult

/**
 * Usable as a plain function, but every result, including a failure, is discarded.
 */
internal class LogoutResultHandler : (LogoutResult) -> Unit {

    // The logout result is ignored.
    override fun invoke(it: LogoutResult) {
    }

}
