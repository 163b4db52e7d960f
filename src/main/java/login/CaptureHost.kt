package login

/**
 * Hears how a login that LoginActivityLauncher started ended.
 */
interface CaptureHost {
    fun onLoginSucceeded()

    fun onLoginCanceled()

    fun onLoginError(errorMessage: String)
}
