/*
 * Tests the login screen's web pages on a plain Application: the join page, an unjoined domain's
 * guest page and the modal web page. Before each test a new StubBackend starts and LoginKit.start
 * resets and initialises the login manager; after each test the backend closes and the
 * ptt.server.url property is cleared. open builds a LoginActivity in the given mode and waits for
 * the fragment it shows. The tests then call LoginScriptInterface methods directly, as the page's
 * script would, and check the activities started, the JavaScript evaluated and the results
 * returned.
 */
package com.belmevik.workslogin.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.app.Application
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.cookie2.WebViewCookieShadow
import app.locale.LoginLanguage
import app.ocr.model.OcrResponse
import auth.event.AuthEventBus
import backend.StubBackend
import businesscard.BusinessCardSettings
import com.belmevik.ocr.integration.BusinessCardActivity
import com.belmevik.ocr.integration.config.BusinessCardServerType
import com.belmevik.ocr.model.BusinessCardPurpose
import com.belmevik.workslogin.config.UnJoinedInfo
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import com.belmevik.workslogin.ui.info.LoginInfoFragment
import com.belmevik.workslogin.ui.join.DomainCreationBottomSheet
import com.belmevik.workslogin.ui.join.JoinFragment
import com.belmevik.workslogin.ui.login.unjoinedlogin.UnJoinedWebFragment
import com.belmevik.workslogin.ui.modal.LoginModalWebViewActivity
import com.belmevik.workslogin.ui.modal.WebViewFragment
import com.belmevik.workslogin.web.LoginScriptInterface
import com.rennedex.works.ptt.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.support.LoginUrlBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class LoginWebPagesTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Assigned in start before each test.
     */
    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = StubBackend().start()
        LoginKit.start(context)
    }

    @After
    fun stop() {
        backend.close()
        // Clears the server-URL property so it does not carry over to later tests in the same JVM.
        System.clearProperty("ptt.server.url")
    }

    /**
     * The extras lambda runs on the intent after the mode is set; by default it adds nothing.
     */
    private fun open(mode: LoginActivityMode, extras: Intent.() -> Unit = {}): LoginActivity {
        val intent = Intent(context, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_LOGIN_MODE, mode).apply(extras)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // Navigation shows the fragment after setup(), so this waits for its view.
        LoginKit.waitUntil { LoginKit.shown<Fragment>(activity)?.view != null }
        return activity
    }

    /**
     * The last URL the WebView was asked to load, or null before any load.
     */
    private fun loaded(webView: WebView) = shadowOf(webView).lastLoadedUrl

    @Test
    fun theJoinPageScansABusinessCardForThePageAndTheProgressLayerFollowsTheEvents() {
        val activity = open(LoginActivityMode.JOIN)
        val join = LoginKit.shown<JoinFragment>(activity)!!
        // The join page loads exactly the join URL built from the manager's own configuration.
        assertEquals(LoginUrlBuilder(join.loginSdk.configuration).buildJoinUrl(), loaded(join.webView))

        // The page asks for the account options; the scan comes back to the page's callback
        LoginScriptInterface(join).openJoinAccountOptions("onCard")
        // Waits until the join flow has started an activity for a result, then takes that intent.
        LoginKit.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(BusinessCardActivity::class.java.name, scan.component!!.className)
        assertEquals(BusinessCardPurpose.DOMAIN_CREATION, scan.getSerializableExtra(BusinessCardActivity.EXTRA_KEY_PURPOSE))
        // The scan settings must be committed with the REAL server type by the time the scan
        // starts.
        assertEquals(BusinessCardServerType.REAL, BusinessCardSettings.committed!!.serverType)
        // Answers the scan with RESULT_OK and an empty OcrResponse.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(BusinessCardActivity.RESULT_KEY_OCR_RESPONSE, OcrResponse()))
        LoginKit.waitUntil { shadowOf(join.webView).lastEvaluatedJavascript != null }
        // The callback named by the page ("onCard") is called with JSON whose option is 1. The
        // message argument shows the actual script if the check fails.
        assertTrue(shadowOf(join.webView).lastEvaluatedJavascript, shadowOf(join.webView).lastEvaluatedJavascript.startsWith("javascript:onCard('{\"option\":1"))

        val layer = activity.findViewById<View>(R.id.loginProgressLayer)
        // Emitted from a main-thread coroutine, which runs as waitUntil idles the main looper.
        // START shows the progress layer and STOP hides it.
        CoroutineScope(Dispatchers.Main).launch { AuthEventBus.emit(LoginProgressEvent.START) }
        LoginKit.waitUntil { layer.isShown }
        CoroutineScope(Dispatchers.Main).launch { AuthEventBus.emit(LoginProgressEvent.STOP) }
        LoginKit.waitUntil { !layer.isShown }
    }

    @Test
    fun theDomainCreationSheetAnswersThePageForANormalJoinAndARefusedCameraClosesIt() {
        val activity = open(LoginActivityMode.JOIN)
        val join = LoginKit.shown<JoinFragment>(activity)!!
        // Sets the callback name on the view model directly, in place of a page request.
        join.viewModel.ocrCallBack = "onCard"
        // Shows a new sheet in the join fragment's child manager each time and waits until its
        // dialog has inflated the options.
        fun sheet() = DomainCreationBottomSheet().also { sheet ->
            sheet.show(join.childFragmentManager, null)
            LoginKit.waitUntil { sheet.dialog?.findViewById<View>(R.id.domainCreationNormalJoin) != null }
        }

        val normal = sheet()
        normal.dialog!!.findViewById<View>(R.id.domainCreationNormalJoin).performClick()
        // Waits both for the page's callback and for the sheet to be removed.
        LoginKit.waitUntil { shadowOf(join.webView).lastEvaluatedJavascript != null && !normal.isAdded }
        // A normal join reports option 0, while the card scan above reported 1.
        assertTrue(shadowOf(join.webView).lastEvaluatedJavascript.startsWith("javascript:onCard('{\"option\":0"))

        // The card scan asks for the camera; a refusal closes the sheet
        val scan = sheet()
        scan.dialog!!.findViewById<View>(R.id.domainCreationUseBcardScan).performClick()
        LoginKit.waitUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        // Only the camera permission is requested.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The denial is delivered straight to the activity, with one result for the one
        // permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        LoginKit.waitUntil { !scan.isAdded }
    }

    @Test
    fun anUnjoinedDomainOpensItsGuestPageAndTheToolbarGoesBack() {
        // The last colour argument, black, is expected to become the toolbar's background.
        val info = UnJoinedInfo("member", "77", "7", "h", "i", android.R.color.white, android.R.color.black)
        val activity = open(LoginActivityMode.UNJOINED_LOGIN) { putExtra(LoginActivity.EXTRA_UN_JOINED_INFO, info) }
        val page = LoginKit.shown<UnJoinedWebFragment>(activity)!!
        assertEquals(LoginUrlBuilder(page.loginSdk.configuration).buildGuestUrl(info), loaded(page.webView))
        val toolbar = page.requireView().findViewById<Toolbar>(R.id.toolBar)
        assertEquals(context.getColor(android.R.color.black), (toolbar.background as ColorDrawable).color)

        // The toolbar's first child is clicked as its back control, and the activity finishes.
        toolbar.getChildAt(0).performClick()
        LoginKit.waitUntil { activity.isFinishing }
    }

    @Test
    fun theModalPageLoadsWithItsBarsAndTellsItsOpenerWhatThePageLinked() {
        // A bare FragmentActivity serves as the opener for createIntent.
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val intent = LoginModalWebViewActivity.createIntent(host, "example.com/help", useToolbar = true, useNavigationBar = true)!!
        val modal = Robolectric.buildActivity(LoginModalWebViewActivity::class.java, intent).setup().get()
        val page = modal.supportFragmentManager.findFragmentByTag(WebViewFragment.getFragmentTag()) as WebViewFragment
        LoginKit.waitUntil { loaded(page.webView) != null }
        assertEquals("http://example.com/help", loaded(page.webView))
        // The load carries a Device-Language header equal to the login language.
        assertEquals(LoginLanguage.getLoginLanguage(), shadowOf(page.webView).lastAdditionalHttpHeaders["Device-Language"])
        val refresh = modal.findViewById<View>(R.id.webviewRefresh)
        assertTrue(modal.findViewById<View>(R.id.webviewToolBar).isShown)
        // Back starts disabled, since nothing has loaded yet.
        assertFalse(modal.findViewById<View>(R.id.webviewBack).isEnabled)
        // Refresh becomes enabled once the client reports that the page has finished.
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, "http://example.com/help")
        assertTrue(refresh.isEnabled)

        // The phone-link page reports its outcome: the login-info screen reads it from the result
        LoginScriptInterface(page).linkOtherLogin("phone", true, null)
        LoginKit.waitUntil { modal.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(modal).resultCode)
        val result = shadowOf(modal).resultIntent
        // The modal finishes with RESULT_OK, and the extras hold the success flag and the link
        // type that LoginInfoFragment reads.
        assertTrue(result.getBooleanExtra(LoginInfoFragment.BUNDLE_KEY_LOGIN_RESULT, false))
        assertEquals("phone", result.getStringExtra(LoginInfoFragment.BUNDLE_KEY_LOGIN_TYPE))
    }
}
