/*
 * Builds the notice API host name by joining a phase prefix, the fixed base label and a domain
 * suffix chosen from the brand.
 */
package notice.server

import com.belmevik.one.notice.configuration.NoticeServerPhase
import com.belmevik.one.notice.configuration.NoticeServiceBrand

class NoticeServerUrlBuilder(
    private val brand: NoticeServiceBrand,
    private val phase: NoticeServerPhase
) {
    fun getApiHost(): String {
        val envPrefix = when (phase) {
            NoticeServerPhase.ALPHA -> "alpha-"
            NoticeServerPhase.STAGE -> "stage-"
            NoticeServerPhase.REAL -> ""
        }

        val domain = when {
            // The suffix check ignores case, so any brand name ending in _works or _WORKS gets the
            // primary suffix.
            brand.name.endsWith("_WORKS", true) -> DOMAIN_PRIMARY_SUFFIX
            else -> DOMAIN_SECONDARY_SUFFIX
        }

        // REAL adds no prefix, and the result is a bare host with no scheme or path.
        return "${envPrefix}${BASE_URL}${domain}"
    }

    companion object {
        private const val BASE_URL = "app-release-notices-api."
        private const val DOMAIN_PRIMARY_SUFFIX = "primary.example"
        private const val DOMAIN_SECONDARY_SUFFIX = "secondary.example"
    }
}
