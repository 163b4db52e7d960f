package app.logging3

internal class HeaderMatcher(private val header: String) : (String) -> Boolean {
    /**
     * Exact, case-sensitive comparison: "authorization" won't match "Authorization".
     */
    override fun invoke(headerName: String): Boolean = headerName == header
}
