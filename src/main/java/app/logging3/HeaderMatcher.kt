/*
 * Header-name predicate for masking rules that matches one fixed name regardless of letter case.
 */
package app.logging3

internal class HeaderMatcher(private val header: String) : (String) -> Boolean {
    /**
     * Case-insensitive comparison: "authorization" matches "Authorization".
     */
    override fun invoke(headerName: String): Boolean = headerName.equals(header, ignoreCase = true)
}
