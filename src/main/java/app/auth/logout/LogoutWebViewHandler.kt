/*
 * Holds the logout state that the WebView client callbacks write and CheckLogoutCoroutine polls.
 * StartWebViewLogoutCoroutine installs the inner LogoutWebViewClient. Its onPageStarted sets
 * logoutSucceeded when the success page starts, and its onReceivedError records the error and sets
 * hasError for main-frame failures. This class only ever sets the flags to true.
 */
package app.auth.logout

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belmevik.workslogin.model.Error
import login.support.LoginUrlBuilder
import logging.Logger2
import logging.LoggerFactory

/**
 * WebView 로그아웃 상태를 담당하는 데이터 홀더
 *
 * 로그아웃 페이지를 WebView로 로드하고 로딩 결과를 기록한다.
 */
internal class LogoutWebViewHandler(internal val loginUrlSupport: LoginUrlBuilder) {

    var logoutSucceeded: Boolean = false
    var hasError: Boolean = false

    /**
     * Keeps the most recent error, including subresource errors that leave hasError false.
     */
    var logoutError: Error = Error()
        private set

    inner class LogoutWebViewClient : WebViewClient() {

        /**
         * Start time in milliseconds per URL, read only to log the elapsed time when an error
         * arrives.
         */
        private val processTimeMap = mutableMapOf<String, Long>()

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            if (url.isNullOrEmpty()) return

            if (url.isNotEmpty()) {
                processTimeMap[url] = System.currentTimeMillis()
            }

            // Any started URL containing this substring counts as success, whatever precedes or
            // follows it.
            if (url.contains("logout/mSuccess")) {
                logoutSucceeded = true
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest,
            error: WebResourceError,
        ) {
            val failingUrl = request.url.toString()
            logoutError = Error(
                error.errorCode.toString(),
                error.description.toString(),
            )

            log.i {
                buildString {
                    append("[WorksLoginSDK] Logout Failed - ")
                    append("error : ")
                    append(logoutError)
                    append(", url : ")
                    append(failingUrl)
                    append(" (")
                    append(
                        when {
                            // A page started at 1000 ms that failed at 1350 ms logs 350, and a URL
                            // never passed to onPageStarted logs 0.
                            failingUrl.isNullOrEmpty() -> 0
                            else -> processTimeMap[failingUrl]?.let { System.currentTimeMillis() - it } ?: 0
                        },
                    )
                    append("ms)")
                }
            }

            // onReceivedError also fires for subresources, so only a failed main-frame request
            // marks the whole logout as failed.
            if (request.isForMainFrame) {
                hasError = true
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {}
    }

    companion object {

        internal val log: Logger2 = LoggerFactory.getLogger("Login")
    }
}
