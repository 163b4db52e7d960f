package auth

/**
 * The server refused the session; the account has to sign in again.
 */
open class AuthException(message: String) : RuntimeException(message)
