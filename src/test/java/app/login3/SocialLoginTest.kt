/*
 * Tests the social login flow through NaverLoginManager and the bridge view model, with
 * NaverOAuthSdk's outcome set by each test through nextToken and nextError. A session's login
 * passes a Result to its callback, holding either the token or a NaverLoginException that says
 * whether the user cancelled. showErrorAlert turns only non-cancelled failures into a dialog. The
 * SDK's token and next outcome live in shared static state, so reset clears them before every
 * test. The last test launches refreshToken on the main dispatcher and idles the main looper to
 * run it.
 */
package app.login3

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.TextView
import app.oauth.NaverOAuthSdk
import app.oauth.state.SdkLoginState
import com.navercorp.nid.oauth.NidOAuthErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oauth.bridge.NidOAuthBridgeViewModel
import oauth.bridge.refreshToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialLoginTest {
    /**
     * Wraps the application in an AppCompat light theme for the views and dialogs the manager
     * creates.
     */
    private val context: Context =
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
    /**
     * Built with client info; the first test shows a manager with null info gives no session.
     */
    private val manager = NaverLoginManager(context, NaverLoginClientInfo("PTT", "client-id", "client-secret"))

    @Before
    fun reset() {
        NaverOAuthSdk.clearToken()
        NaverOAuthSdk.nextToken = null
        // The default outcome is a user cancel, so a test that sets no token gets a cancelled
        // failure.
        NaverOAuthSdk.nextError = NidOAuthErrorCode.CLIENT_USER_CANCEL
    }

    /**
     * Relies on login calling its callback before it returns; if the callback came later, result
     * would still be null and !! would throw.
     */
    private fun login(): Result<String> {
        var result: Result<String>? = null
        manager.createSession()!!.login { result = it }
        return result!!
    }

    @Test
    fun aSocialLoginHandsOverItsTokenAndClearsTheSdksCopy() {
        NaverOAuthSdk.nextToken = "naver-token"
        assertEquals("naver-token", login().getOrThrow())
        // Once the token is handed to the caller, the SDK's stored copy is gone.
        assertNull(SdkLoginState.getAccessToken())
        // Without client info the manager cannot create a session and returns null.
        assertNull(NaverLoginManager(context, null).createSession())
    }

    @Test
    fun aFailedLoginAlertsUnlessTheUserCancelled() {
        val cancelled = login()
        assertTrue((cancelled.exceptionOrNull() as NaverLoginManager.NaverLoginException).cancelled)
        NaverLoginManager.showErrorAlert(context, cancelled)
        // A cancelled login opens no dialog, so Robolectric has recorded none yet.
        assertNull(ShadowDialog.getLatestDialog())

        // A success without a token is a failure too, and it is shown
        NaverOAuthSdk.nextToken = ""
        val noToken = login()
        assertFalse((noToken.exceptionOrNull() as NaverLoginManager.NaverLoginException).cancelled)
        NaverLoginManager.showErrorAlert(context, noToken)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // With no token and no specific error, the dialog's message falls back to the
        // unspecified_error string.
        assertEquals(context.getString(com.rennedex.works.ptt.R.string.unspecified_error),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun theBridgeRefreshesTheTokenOfTheSdksSessionAndFailsWithoutOne() {
        val viewModel = NidOAuthBridgeViewModel()
        NaverOAuthSdk.initialize(context, "client-id", "client-secret", "PTT")
        NaverOAuthSdk.nextToken = "naver-token"
        // Logs in through the SDK directly, so SdkLoginState holds a token for the bridge to
        // refresh.
        NaverOAuthSdk.login(context, DefaultLoginCallback())

        CoroutineScope(Dispatchers.Main).launch { viewModel.refreshToken() }
        // Idling the main looper runs the launched coroutine to its end before the view model's
        // state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, viewModel._refreshResult.value)
        assertEquals(false, viewModel._isRefreshing.value)
        // A successful refresh replaces the stored token with a different one.
        assertTrue(SdkLoginState.getAccessToken() != "naver-token")

        NaverOAuthSdk.clearToken()
        CoroutineScope(Dispatchers.Main).launch { viewModel.refreshToken() }
        shadowOf(Looper.getMainLooper()).idle()
        // With the token cleared there is nothing to refresh, and the result turns false.
        assertEquals(false, viewModel._refreshResult.value)
    }
}
