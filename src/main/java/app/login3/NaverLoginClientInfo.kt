/*
 * Holds the app name and OAuth client credentials used to build a login session.
 */
package app.login3

data class NaverLoginClientInfo(val appName: String, val clientId: String, val clientSecret: String)
