// Stand-in for the social-login SDK's preferences (see com/navercorp/nid/oauth/NidOAuthErrorCode.kt).
package app.preferences

/**
 * What the SDK keeps about its last login, such as LAST_ERROR_DESC.
 */
object PreferenceStore {
    private val values = mutableMapOf<String, String?>()

    fun getString(key: String): String? = values[key]

    internal fun setString(key: String, value: String?) {
        values[key] = value
    }
}
