package app.cookies

class ParsedSetCookie(rawValue: String) {

    var remain: String? = null
        private set
    private var domain: String? = null
    private var path: String? = null

    companion object {
        private const val HTTPS = "https://"
        private const val ROOT_PATH = "/"
    }

    init {
        // Domain and path attributes are kept apart; everything else is passed on as is.
        remain = rawValue.split(";")
            .map { it.trim() }
            .mapNotNull {
                // An attribute without exactly one "=" is passed on unchanged, even when it names
                // domain or path.
                val parts = it.split("=")
                if (parts.size != 2) {
                    it
                } else {
                    val key = parts.first()
                    val value = parts.last()
                    when {
                        key.equals("domain", ignoreCase = true) -> {
                            domain = value
                            null
                        }
                        key.equals("path", ignoreCase = true) -> {
                            path = value
                            null
                        }
                        else -> {
                            it
                        }
                    }
                }
            }.joinToString("; ")
    }

    fun buildUrl(defaultHost: String): String {
        // A Domain attribute only counts when it covers the host that sent the cookie.
        var host = domain?.takeIf { domainMatches(defaultHost, it) } ?: defaultHost
        // A bare two-part host gets a leading dot so the cookie covers its subdomains.
        if (!host.startsWith(".") && host.split(".").size == 2) {
            host = ".$host"
        }

        // Path always ends with "/", so "/a" and "/a/" give the same URL.
        var path = path ?: ROOT_PATH
        if (!path.endsWith("/")) {
            path += "/"
        }
        return HTTPS + host + path
    }

    private fun domainMatches(host: String, domain: String): Boolean {
        val h = host.lowercase()
        val d = domain.removePrefix(".").lowercase()
        // A domain of only "." is empty after trimming and never matches, so the sending host is
        // used.
        return d.isNotEmpty() && (h == d || h.endsWith(".$d"))
    }
}
