/*
 * Hosts CoreWebViewFragment in a FragmentActivity and drives its WebView through the Robolectric
 * shadow's web view, chrome and download clients. It covers page loads from a stub backend,
 * main-frame errors with and without a network, JS dialogs, SSL and HTTP-auth prompts, download
 * names and URL overrides. After each event the test checks the fragment webView's currentMode and
 * the visible views. calls records delegate and handler callbacks in order. host() must run before
 * web or client is touched, since both reach into the fragment's view.
 */
package app.webview4

import android.app.Application
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.http.SslError
import android.os.Looper
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.login4.DownloadDelegate
import app.login4.ErrorViewDelegate
import app.login4.LoginCallback
import backend.StubBackend
import com.belmevik.core.web.WebViewMode
import com.rennedex.works.ptt.R
import com.rennedex.works.ptt.core.webview.WebViewPredefinedType
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreWebViewFragmentTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private val calls = mutableListOf<String>()
    private lateinit var controller: ActivityController<FragmentActivity>
    private val fragment = CoreWebViewFragment()
    /**
     * Lazy because the view exists only after host() commits the fragment. Touching it earlier
     * would make requireView throw.
     */
    private val web: WebView by lazy { fragment.requireView().findViewById(R.id.webview) }
    /**
     * A getter, not a stored value, so it always reads the client that is currently installed on
     * the shadow.
     */
    private val client: WebViewClient get() = shadowOf(web).webViewClient

    private fun host() {
        controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        // The theme is set before setup so the fragment's Material views and dialogs can inflate.
        // commitNow adds the fragment at once, so its view exists when host returns.
        controller.setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    /**
     * Runs every task posted to the main looper, which most UI updates and dialog callbacks here
     * need before they can be checked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = fragment.requireView().findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Takes the latest dialog shown anywhere. The cast fails if that dialog is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * mainFrame decides whether an error belongs to the page itself or only to a sub-resource.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * With null, the active network has capabilities but no transport, which the fragment treats
     * as having no network. Passing a transport type makes the network look usable.
     */
    private fun networkTransport(transport: Int?) {
        val cm = fragment.requireContext().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { if (transport != null) shadowOf(it).addTransportType(transport) })
    }

    /**
     * Reports a host-lookup error for the main frame and then finishes the page, which is the
     * order in which the fragment switches to its error view.
     */
    private fun failMainFrame() {
        client.onReceivedError(web, request("https://pages.example/a"), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup"
        })
        client.onPageFinished(web, "https://pages.example/a")
        idle()
    }

    @Test
    fun showsPageFromBackendWithTitleHostAndBars() {
        // use closes the backend when the block ends, even if an assertion fails.
        StubBackend().start().use { backend ->
            host()
            // Makes the shadow fire the page-started and page-finished callbacks on each load, so
            // the fragment leaves its loading state.
            shadowOf(web).performSuccessfulPageLoadClientCallbacks()
            val url = WebViewPredefinedType.TERMS_OF_SERVICE.url()
            fragment.webView.loadUrl2(url)
            idle()

            // The predefined terms URL resolves against the stub backend's base URL, and fetching
            // it returns the terms page.
            assertEquals(backend.url + "/app/terms/roger/", shadowOf(web).lastLoadedUrl)
            assertTrue(URL(url).readText().contains("<title>Terms of service</title>"))
            assertEquals(WebViewMode.CONTENT, fragment.webView.currentMode.value)
            // the header follows the loaded page: its title (the shadow gives the URL) and its scheme and host
            assertEquals(url, text(R.id.web_header_title))
            // The description is the scheme and host only, with no port or path.
            assertEquals("http://127.0.0.1", text(R.id.web_header_description))
            assertFalse(shown(R.id.webview_close))

            // Hiding the top bar brings up the separate close button, which stays hidden while the
            // bar is shown.
            fragment.webView.topBarVisible = false
            assertFalse(shown(R.id.webview_top_bar_container))
            assertTrue(shown(R.id.webview_close))
        }
    }

    @Test
    fun failedPageWithoutNetworkOffersRetryWhichReloads() {
        host()
        // An error on a sub-resource request leaves the mode at CONTENT.
        client.onReceivedError(web, request("https://pages.example/img", mainFrame = false), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "connect"
        })
        assertEquals(WebViewMode.CONTENT, fragment.webView.currentMode.value)

        networkTransport(null)
        // With no transport, the main-frame error gives the no-network title.
        failMainFrame()
        assertEquals(WebViewMode.ERROR, fragment.webView.currentMode.value)
        assertTrue(shown(R.id.error_message_container))
        assertEquals("No network connection", text(R.id.error_message_title))

        // On the no-network view the button retries: the mode becomes RETRY, its progress shows,
        // and the web view reloads once.
        fragment.requireView().findViewById<Button>(R.id.network_fail_message_retry_button).performClick()
        assertEquals(WebViewMode.RETRY, fragment.webView.currentMode.value)
        assertTrue(shown(R.id.network_fail_message_retry_progress))
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun failedPageOnWifiGoesBackOrLeavesItToTheErrorDelegate() {
        host()
        fragment.webView.errorViewDelegate = object : ErrorViewDelegate {
            override fun onBackUnavailable() { calls += "no back" }
        }
        // With Wi-Fi present the error is treated as a page failure, and the same button reads "Go
        // back".
        networkTransport(NetworkCapabilities.TRANSPORT_WIFI)
        failMainFrame()
        assertEquals("The page can't be shown", text(R.id.error_message_title))
        val button = fragment.requireView().findViewById<Button>(R.id.network_fail_message_retry_button)
        assertEquals("Go back", button.text.toString())

        // With no back history, the click only calls the delegate's onBackUnavailable. Once
        // canGoBack is true, it goes back once and the mode becomes CONTENT_LOADING.
        button.performClick()
        assertEquals(listOf("no back"), calls)
        shadowOf(web).setCanGoBack(true)
        button.performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(WebViewMode.CONTENT_LOADING, fragment.webView.currentMode.value)
    }

    @Test
    fun jsAlertAndConfirmAnswerThePageAndClosingTheScreenReleasesAnOpenOne() {
        host()
        val chrome = shadowOf(web).webChromeClient
        // Each JsResult records "answer" and its result when its receiver is called. Cancellation
        // is read through the shadow instead.
        fun result() = JsResult { calls += "answer ${it.result}" }

        val confirm = result()
        // Returning true means the fragment shows its own dialog and answers the result itself.
        assertTrue(chrome.onJsConfirm(web, "https://pages.example", "Delete?", confirm))
        assertEquals("Delete?", message())
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick().also { idle() }
        // The negative button cancels the confirm, and no entry is added to calls.
        assertTrue(shadowOf(confirm).wasCancelled())
        chrome.onJsAlert(web, "https://pages.example", "Saved", result())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
        assertEquals(listOf("answer true"), calls)

        // This alert is left open while the screen is closed.
        chrome.onJsAlert(web, "https://pages.example", "Still open", result())
        controller.pause()
        assertTrue(shadowOf(web).wasOnPauseCalled())
        controller.stop().destroy()
        assertTrue(shadowOf(web).wasDestroyCalled())
        // The last entry is still the earlier answer, so closing the screen does not confirm the
        // open alert. It does dismiss its dialog.
        assertEquals("answer true", calls.last())
        assertFalse(dialog().isShowing)
    }

    @Test
    fun sslErrorAsksTheUserAndCancelShowsTheErrorView() {
        host()
        val handler = object : SslErrorHandler() {
            override fun proceed() { calls += "proceed" }
            override fun cancel() { calls += "cancel" }
        }
        // The URL is longer than 80 characters. The message check below looks only at its start,
        // inside parentheses.
        val error = SslError(SslError.SSL_UNTRUSTED, null as android.net.http.SslCertificate?, "https://pages.example/" + "x".repeat(80))
        client.onReceivedSslError(web, handler, error)
        assertTrue(message().contains("(https://pages.example/xxx"))
        // The positive button proceeds. A second error's negative button cancels, and that cancel
        // also puts the fragment in ERROR mode.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
        client.onReceivedSslError(web, handler, error)
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick().also { idle() }
        assertEquals(listOf("proceed", "cancel"), calls)
        assertEquals(WebViewMode.ERROR, fragment.webView.currentMode.value)
    }

    @Test
    fun httpAuthSendsTheEnteredCredentialsAndReloads() {
        host()
        val handler = object : HttpAuthHandler() {
            // Returning true lets the dialog be used for entering credentials, which this test
            // fills in.
            override fun useHttpAuthUsernamePassword() = true
            override fun proceed(username: String, password: String) { calls += "$username:$password" }
            override fun cancel() { calls += "cancel" }
        }
        client.onReceivedHttpAuthRequest(web, handler, "intra.example", "staff")
        dialog().findViewById<EditText>(R.id.web_auth_dialog_username)!!.setText("kim")
        dialog().findViewById<EditText>(R.id.web_auth_dialog_password)!!.setText("pw")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
        // The handler gets the entered username and password, and the page reloads once.
        assertEquals(listOf("kim:pw"), calls)
        assertEquals(1, shadowOf(web).reloadInvocations)

        client.onReceivedHttpAuthRequest(web, handler, "intra.example", "staff")
        // Cancelling the auth dialog cancels the handler and leaves the fragment in ERROR mode.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick().also { idle() }
        assertEquals("cancel", calls.last())
        assertEquals(WebViewMode.ERROR, fragment.webView.currentMode.value)
    }

    @Test
    fun downloadsGetAFileNameFromHeaderUrlOrTypeAndGoToTheDelegate() {
        host()
        val listener = shadowOf(web).downloadListener
        // This download starts before any delegate is set, so it adds nothing to calls.
        listener.onDownloadStart("https://files.example/a.pdf", "UA", "attachment", "application/pdf", 1)
        fragment.webView.downloadDelegate = DownloadDelegate { _, _, _, _, fileName -> calls += fileName }

        // The filename* value of the header is percent-decoded as UTF-8.
        listener.onDownloadStart("https://files.example/x", "UA", "attachment; filename*=UTF-8''%ED%95%9C%20b.pdf", "application/pdf", 1)
        // With no header, the name is the last path segment without its query, plus an extension
        // from the MIME type.
        listener.onDownloadStart("https://files.example/dir/report?id=3", "UA", "", "application/pdf", 1)
        // A URL ending in a slash gives no name, so "downloadfile" is used. Here the text type
        // gets .txt and the unknown application type gets .bin.
        listener.onDownloadStart("https://files.example/dir/", "UA", "", "text/x-unknown", 1)
        listener.onDownloadStart("https://files.example/dir/", "UA", "", "application/x-unknown", 1)
        assertEquals(listOf("한 b.pdf", "report.pdf", "downloadfile.txt", "downloadfile.bin"), calls)
    }

    @Test
    fun customAndTaggedUrlsGoToTheNavigationDelegate() {
        host()
        // With no navigation delegate set, even the close URL is left to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, request("http://close")))
        fragment.webView.customNavigationDelegate = object : LoginCallback {
            override fun showError(message: String?) { calls += "out $message" }
            override fun showInfo(message: String?) { calls += "info $message" }
            override fun showWarning(message: String?) { calls += "browser $message" }
            override fun close() { calls += "close" }
            override fun navigateTo(destination: String?) { calls += "external $destination" }
            override fun openUrl(url: String?) { calls += "in $url" }
        }
        // Every one of these is intercepted. The upper-case logout URL matches even though it
        // reaches no recorded delegate method, which is why seven URLs give six entries.
        for (url in listOf("http://close", "HTTP://LOGOUT/now", "https://p.example/#w_inlink", "https://p.example/#w_outlink",
            "https://p.example/#ext_brow", "https://p.example/#w_image", "market://details?id=a")) {
            assertTrue(url, client.shouldOverrideUrlLoading(web, request(url)))
        }
        // A plain URL with no tag is not intercepted and loads in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://p.example/page")))
        assertEquals(listOf("close", "in https://p.example/#w_inlink", "out https://p.example/#w_outlink",
            "browser https://p.example/#ext_brow", "external https://p.example/#w_image", "external market://details?id=a"), calls)
    }
}
