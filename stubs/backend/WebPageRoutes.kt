package backend

/**
 * The web pages that the app shows in its WebView (terms, privacy, admin, member settings): each
 * path serves the page that `pages` holds for it, which a test may replace.
 */
class WebPageRoutes(backend: StubBackend) {
    val pages = mutableMapOf(
        "app/terms/roger" to "Terms of service",
        "app/privacy" to "Privacy policy",
        "mobile" to "Admin",
        "mobile/members" to "Member settings",
    )

    init {
        for (path in pages.keys.toList()) {
            backend.route("GET", path) {
                val title = pages[path] ?: return@route StubBackend.Response(404, "")
                StubBackend.Response(200, "<html><head><title>$title</title></head><body><h1>$title</h1></body></html>",
                    "text/html; charset=utf-8")
            }
        }
    }
}
