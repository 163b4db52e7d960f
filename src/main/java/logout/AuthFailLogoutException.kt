package logout

import auth.AuthException

/**
 * The server rejected the session's authentication, so the account is logged out.
 */
class AuthFailLogoutException(message: String) : AuthException(message)
