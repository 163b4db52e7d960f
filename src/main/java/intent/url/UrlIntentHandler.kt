/*
 * Decides whether a URL is opened as an Android intent and reports whether it did so. mailto, tel,
 * http and https URLs, and URLs with no scheme, are left alone with false. Other schemes are
 * parsed into intents narrowed by restrictToBrowsable and started from the activity. For intent:
 * URLs, a failed launch may instead load an http(s) browser_fallback_url into the WebView.
 */
package intent.url

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import java.net.URISyntaxException

class UrlIntentHandler(private val url: String?) {
    companion object {
        private const val SCHEME_MAILTO = "mailto"
        private const val SCHEME_TEL = "tel"
        private const val SCHEME_HTTP = "http"
        private const val SCHEME_HTTPS = "https"
        private const val SCHEME_INTENT = "intent"
        private const val EXTRA_FALLBACK_URL = "browser_fallback_url"

        /**
         * Adding CATEGORY_BROWSABLE and clearing the explicit component and selector means the
         * intent can only be resolved implicitly, to activities that declare the browsable
         * category.
         */
        internal fun restrictToBrowsable(intent: Intent): Intent {
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            return intent
        }
    }

    fun handleUrl(activity: FragmentActivity?, view: WebView?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        val scheme = uri.scheme?.lowercase() ?: return false

        return when {
            // 여기서 처리하지 않는 스키마
            scheme in listOf(SCHEME_MAILTO, SCHEME_TEL) -> false
            // HTTP(S)도 여기서 처리하지 않음
            scheme in listOf(SCHEME_HTTP, SCHEME_HTTPS) -> false
            // Intent 스키마는 특별 처리
            scheme == SCHEME_INTENT -> {
                // A malformed URI or another runtime error from parsing yields null, which makes
                // this branch return false.
                val intent = try {
                    restrictToBrowsable(Intent.parseUri(uri.toString(), 0))
                } catch (e: URISyntaxException) {
                    null
                } catch (e: RuntimeException) {
                    null
                }

                intent?.let {
                    // With a null activity nothing is started, yet the branch still reaches true
                    // below.
                    activity?.let { act ->
                        try {
                            act.startActivity(it)
                        } catch (e: ActivityNotFoundException) {
                            // fallback URL이 있으면 WebView에서 로드
                            val fallbackUrl = it.getStringExtra(EXTRA_FALLBACK_URL)
                            val fallbackScheme = fallbackUrl?.let { f -> Uri.parse(f).scheme?.lowercase() }
                            // The fallback is used only when a WebView is present and the fallback
                            // scheme is http or https; a fallback with any other scheme, or none,
                            // returns false.
                            if (fallbackUrl != null && view != null &&
                                fallbackScheme in listOf(SCHEME_HTTP, SCHEME_HTTPS)
                            ) {
                                view.loadUrl(fallbackUrl)
                                // Returns true from handleUrl once an http(s) browser_fallback_url
                                // was loaded.
                                return true
                            }
                            return false
                        }
                    }
                    true
                } ?: false
            }
            // 나머지 스키마는 인텐트로 처리
            else -> {
                val intent = try {
                    restrictToBrowsable(Intent.parseUri(uri.toString(), 0))
                } catch (e: URISyntaxException) {
                    null
                } catch (e: RuntimeException) {
                    null
                }

                // Unlike the intent: branch, a failed launch here has no fallback; a null activity
                // still counts as handled and gives true.
                intent?.let {
                    activity?.let { act ->
                        try {
                            act.startActivity(it)
                            true
                        } catch (e: ActivityNotFoundException) {
                            false
                        }
                    } ?: true
                } ?: false
            }
        }
    }

}
