/*
 * A message supplier: each time it is invoked, it builds the url build error text from the stored
 * url.
 */
package app.webview4

class UrlBuildErrorMessage(private val url: String) : () -> Any {
    override fun invoke(): Any = "url build error: $url"
}
