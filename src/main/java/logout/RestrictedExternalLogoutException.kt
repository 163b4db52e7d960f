package logout

import auth.AuthException

/**
 * The server refused access from outside the allowed network, so the account is logged out.
 */
class RestrictedExternalLogoutException(message: String) : AuthException(message)
