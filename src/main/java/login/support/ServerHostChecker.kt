/*
 * Decides whether a URL points at one of the product's own servers. The URL must parse and use
 * https, and its host must equal, or be a subdomain of, that product's auth or portal host. Scheme
 * and host are lowercased, so the check ignores case.
 */
package login.support

import com.belmevik.workslogin.config.Configuration
import java.net.URI

internal class ServerHostChecker(
    private val url: String?,
    private val product: Configuration.Product,
) {

    fun isOfficialHost(): Boolean {
        val uri: URI = try {
            // A null url, or one that URI.create rejects with IllegalArgumentException, gives
            // false.
            URI.create(url ?: return false)
        } catch (e: IllegalArgumentException) {
            null
        } ?: return false
        if (uri.scheme?.lowercase() != HTTPS_SCHEME) return false
        val host = (uri.host ?: return false).lowercase()
        return when (product) {
            Configuration.Product.NCS -> isHostOrSubdomain(host, NCS_AUTH_HOST) || isHostOrSubdomain(host, NCS_ALICE_HOST)
            Configuration.Product.NW, Configuration.Product.LW ->
                isHostOrSubdomain(host, WORKS_AUTH_HOST) || isHostOrSubdomain(host, WORKS_ALICE_HOST)
            Configuration.Product.GOV ->
                isHostOrSubdomain(host, GOV_AUTH_HOST) || isHostOrSubdomain(host, GOV_ALICE_HOST)
        }
    }

    /**
     * The leading dot keeps matches on label boundaries: with base "a.b", both "a.b" and "x.a.b"
     * pass but "xa.b" does not.
     */
    private fun isHostOrSubdomain(host: String, base: String): Boolean =
        host == base || host.endsWith(".$base")

    companion object {
        private const val HTTPS_SCHEME = "https"

        private const val NCS_AUTH_HOST = "auth.corp-one.example"
        private const val NCS_ALICE_HOST = "portal.corp-one.example"

        private const val WORKS_AUTH_HOST = "auth.office-suite.example"
        private const val WORKS_ALICE_HOST = "portal.office-suite.example"

        private const val GOV_AUTH_HOST = "auth.public-office.example"
        private const val GOV_ALICE_HOST = "portal.public-office.example"
    }
}
