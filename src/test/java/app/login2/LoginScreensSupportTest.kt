/*
 * Checks the login screen setup under Robolectric. It covers the Configuration that LoginConfigs
 * builds for the app context, and the logo and terms notice of its view configuration. It also
 * covers the progress dialog that ProgressDialogHelper shows over an activity and later dismisses;
 * the helper is called statically, so the dialog it dismisses is the one it showed last.
 */
package app.login2

import android.app.Application
import androidx.activity.ComponentActivity
import com.belmevik.workslogin.config.Configuration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginScreensSupportTest {

    @Test
    fun theLoginConfigsNameTheAppsTermsLogoAndAccountType() {
        val context = RuntimeEnvironment.getApplication()
        val configuration = LoginConfigs.createConfiguration(context)
        assertEquals(Configuration.Product.LW, configuration.product)
        assertEquals("com.rennedex.works.ptt", configuration.accountType)

        val view = LoginConfigs.createLoginViewConfiguration()
        assertNotNull(context.getDrawable(view.logoImage))
        // single() fails the test unless the terms config holds exactly one data entry; its links
        // keep the order platform terms, terms of service, privacy policy.
        val terms = view.termPrivacyConfig!!.dataList.single()
        val links = terms.links.map { context.getString(it.linkText) }
        assertEquals(listOf("Platform Terms", "Terms of Service", "Privacy Policy"), links)
        assertEquals(listOf("https://terms.example/app/terms/platform/", "https://terms.example/app/terms/roger/",
            "https://terms.example/app/privacy/"), terms.links.map { it.url })
        // The message is a format string filled with the three link texts in order; the notice
        // itself is the assertion message, so a failure prints the rendered text.
        val notice = context.getString(terms.message, *links.toTypedArray())
        assertTrue(notice, links.all { notice.contains(it) })
    }

    @Test
    fun theProgressDialogShowsOverTheActivityUntilDismissed() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ProgressDialogHelper.showProgressDialog(activity)
        // getLatestDialog returns the dialog Robolectric recorded last, here the one
        // showProgressDialog opened.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity, dialog.ownerActivity)

        ProgressDialogHelper.dismissProgressDialog()
        assertFalse(dialog.isShowing)
        // A second dismissal, with nothing showing, must return without throwing.
        ProgressDialogHelper.dismissProgressDialog()
    }
}
