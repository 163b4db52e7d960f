/*
 * Drives WebViewLoadUrlActivity under Robolectric against a local stub backend and checks what the
 * hosted WebViewFragment loads, shows and starts. Each test opens the activity with an intent,
 * idles the main looper, then reaches the fragment and its web view through getters that look them
 * up again on each use. Link handling is exercised in two ways: by handing a request to the web
 * view's client, as a page tap would, and by calling the fragment's navigateTo. Outgoing screens
 * are read one at a time from the shadow activity's queue of started intents, so each check sees
 * only what the step before it started.
 */
package com.rennedex.works.ptt.core.webview

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.base.GraphTestApp
import backend.StubBackend
import com.rennedex.works.ptt.R
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GraphTestApp::class)
class WebViewLoadUrlActivityTest {
    private val backend = StubBackend().start()
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var activity: WebViewLoadUrlActivity
    /**
     * Looked up on every access, so it is only valid after open has run.
     */
    private val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.container) as WebViewFragment
    private val web: WebView get() = fragment.requireView().findViewById(R.id.webview)

    @After
    fun stop() = backend.close()

    private fun open(intent: Intent) {
        // setup() takes the activity through create, start and resume, so the fragment and its
        // view exist on return.
        activity = Robolectric.buildActivity(WebViewLoadUrlActivity::class.java, intent).setup().get()
        // Runs the work posted during setup, such as fragment transactions and the first load,
        // before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(id: Int) = fragment.requireView().findViewById<View>(id).visibility == View.VISIBLE

    /** The page's link, as the web view hands it to the app's web client. */
    private fun follow(url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        // A main-frame GET with a user gesture and no headers: a plain tap on a top-level link.
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun showsTheAdminPageWithBothBarsWhoseButtonsOpenTheBrowserOrLeave() {
        open(WebViewLoadUrlActivity.createIntent(context, WebViewPredefinedType.ADMIN))
        activity.networkStateBinder // injected through the activity component, or this throws

        val url = backend.url + "/mobile/"
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Robolectric's web view renders nothing, so the page body is fetched from the backend
        // directly to check what that URL serves.
        assertTrue(URL(url).readText().contains("<h1>Admin</h1>"))
        assertTrue(web.settings.userAgentString.endsWith(" GSaaSMobileApp"))
        assertTrue(shown(R.id.webview_top_bar_container) && shown(R.id.webview_bottom_bar_container))

        // nextStartedActivity removes the intent it returns from the queue, so the later null
        // check sees only what the second tap started.
        fragment.requireView().findViewById<View>(R.id.webview_outlink).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to url, browser.action to browser.dataString)
        // From here, startActivity fails when no activity can resolve the intent.
        shadowOf(context).checkActivities(true) // no browser: the tap does nothing
        fragment.requireView().findViewById<View>(R.id.webview_outlink).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        // The header's down button closes the screen.
        fragment.requireView().findViewById<View>(R.id.web_header_view_down).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun inLinksOpenAnotherPageScreenAndOnlyIntentSmsAndMarketLinksLeaveTheApp() {
        open(Intent(context, WebViewLoadUrlActivity::class.java).putExtra(WebViewLoadUrlActivity.LOAD_URL_KEY, backend.url + "/app/privacy/"))
        // without the bar extras, both bars show
        assertTrue(fragment.webView.topBarVisible && fragment.webView.bottomBarVisible)

        // A true result means the web view does not load the link itself; a #w_inlink address
        // opens a new page screen that carries the full URL.
        assertTrue(follow("https://p.example/#w_inlink"))
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewLoadUrlActivity::class.java.name, page.component!!.className)
        assertEquals("https://p.example/#w_inlink", page.getStringExtra(WebViewLoadUrlActivity.LOAD_URL_KEY))

        // An ordinary https address stays inside this web view, so nothing is started.
        fragment.navigateTo("https://p.example/other")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(follow("market://details?id=a"))
        assertEquals("market://details?id=a", shadowOf(activity).nextStartedActivity.dataString)
        fragment.navigateTo("intent://scan/#Intent;scheme=zxing;package=com.example.scan;end")
        val app = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.scan" to "zxing://scan/", app.`package` to app.dataString)
        // A named component is dropped and the browsable category added, so only activities that
        // accept browsable intents can receive it.
        fragment.navigateTo("intent://scan/#Intent;scheme=zxing;component=com.example.scan/.ScanActivity;end")
        val named = shadowOf(activity).nextStartedActivity
        assertTrue(named.component == null && named.hasCategory(Intent.CATEGORY_BROWSABLE))
        fragment.navigateTo("intent://scan/#Intent;scheme=zxing") // malformed: no end
        shadowOf(context).checkActivities(true) // no browser: an out link does nothing
        assertTrue(follow("https://p.example/#w_outlink") && follow("https://p.example/#ext_brow"))
        // This null also covers the malformed intent URI above, since no intent has been taken
        // from the queue since then.
        assertNull(shadowOf(activity).nextStartedActivity)
        // Turns the resolution check back off.
        shadowOf(context).checkActivities(false)

        // This address closes the screen instead of loading a page.
        assertTrue(follow("http://close"))
        assertTrue(activity.isFinishing)
    }
}
