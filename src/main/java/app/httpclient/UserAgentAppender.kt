package app.httpclient

/**
 * Turns the client's default user agent into the one the app sends.
 */
typealias UserAgentAppender = (String) -> String
