/*
 * Drives the login screen's first two steps inside the app's real start-up, against a StubBackend
 * that each test instance starts and that stop closes. The helpers build a LoginActivity, turn
 * step 1's country wheel with a synthetic tap, type an ID and press Next, and wait for step 2's
 * WebView to load its page. The sign-in tests must call entryLogIn first: it initialises the login
 * manager, starts the entry and keeps the login intent that landsOnMain later answers with the
 * login screen's result code. landsOnMain starts the UiWindows frame loop, and stop ends it.
 */
package com.belmevik.workslogin.ui

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.cookie2.WebViewCookieShadow
import app.ui.menu.R as MenuR
import backend.PolicyRoutes
import backend.StubBackend
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.workslogin.ui.login.step1.LoginStep1Fragment
import com.belmevik.workslogin.ui.login.step2.LoginStep2Fragment
import com.rennedex.works.ptt.PttApplication
import com.rennedex.works.ptt.PttComponent
import com.rennedex.works.ptt.R
import com.rennedex.works.ptt.base.entry.EntryActivity
import com.rennedex.works.ptt.base.main.MainActivity
import dialogmenu.BottomSheetMenuFragment
import message.UiWindows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ptt.unstickUiDispatcher
import start.AppStartRunner
import java.time.Duration

/** Login steps 1 and 2 on the manifest's application, drawn as a device draws it. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi", shadows = [WebViewCookieShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginStep1Test {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own running backend.
     */
    private val backend = StubBackend().start()

    /**
     * The default intent opens step 1 in START_LOGIN mode. The sign-in tests pass the intent the
     * entry asked for instead, so that its result can be handed back to the entry.
     */
    private fun step1(intent: Intent = Intent(app, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_LOGIN_MODE, LoginActivityMode.START_LOGIN)): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // setup() returns before the login fragment has drawn its view, so this waits until the
        // country field exists.
        LoginKit.waitUntil { activity.findViewById<View>(R.id.localeText) != null }
        return activity
    }

    /** Turns step 1's country wheel to the next country and leaves it with [button]; gives the turned row. */
    private fun pick(activity: LoginActivity, button: Int): String {
        activity.findViewById<TextView>(R.id.localeText).performClick()
        // This is null until the sheet is added, so it serves both to wait for the sheet and to
        // read it.
        fun shown() = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetMenuFragment>().singleOrNull()
        LoginKit.waitUntil { shown() != null }
        val sheet = shown()!!
        // The wheel must be the only NumberPicker directly inside the container's first child;
        // single() fails the test if there are none or several.
        val wheel = (sheet.binding.root.findViewById<ViewGroup>(MenuR.id.container).getChildAt(0) as ViewGroup)
            .children.filterIsInstance<NumberPicker>().single()
        // A tap on the wheel's lower third turns it to the next country.
        val y = wheel.height * 5f / 6
        // A down at 0 ms and an up at 50 ms at the same point make a tap, not a fling. For a wheel
        // 600 px high, y is 500, which falls in its lower third (400 to 600).
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.width / 2f, y, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, wheel.width / 2f, y, 0))
        // Gives the wheel's scroll a full second of main-thread time to settle before its value is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("the sheet closed at the turn", sheet.dialog?.isShowing == true)
        // The text of the row the wheel now rests on, such as "Korea +82".
        val turned = wheel.displayedValues[wheel.value]
        // The confirm button applies the turned country and the cancel button leaves the field as
        // it was, so the row is read before either is pressed.
        sheet.binding.buttonLayout.findViewById<View>(button).performClick()
        // Waits until the sheet is removed, so that the next pick finds no stale sheet.
        LoginKit.waitUntil { !sheet.isAdded }
        return turned
    }

    /** [id] in step 1's field, then Next. */
    private fun next(activity: LoginActivity, id: String) {
        // setText replaces any earlier ID, so the same screen can be tried again and again.
        activity.findViewById<EditText>(R.id.loginNameInput).setText(id)
        activity.findViewById<View>(R.id.loginStart).performClick()
    }

    /** Step 2's page, once [id] has led [activity] there from step 1. */
    private fun step2(activity: LoginActivity, id: String): LoginStep2Fragment {
        next(activity, id)
        // The safe cast gives null while step 1 is still shown, so the wait lasts until step 2 is
        // up and its WebView has been asked to load a URL.
        LoginKit.waitUntil { (LoginKit.shown<Fragment>(activity) as? LoginStep2Fragment)?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        return LoginKit.shown(activity)!!
    }

    /** The entry of the app as it starts, and the login screen that its Log in asks for. */
    private fun entryLogIn(): Pair<EntryActivity, Intent> {
        // The login manager must be initialised before the entry starts.
        LoginKit.start(app)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        unstickUiDispatcher()
        // Starts the entry from the package's launch intent, as a launcher would.
        val entry = Robolectric.buildActivity(EntryActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        UiWindows.click("Log in")
        // The entry starts the login screen for a result. That intent is kept so landsOnMain can
        // deliver the result against it.
        val login = shadowOf(entry).nextStartedActivityForResult.intent
        // Clearing the started activities here means peekNextStartedActivity in landsOnMain can
        // only see what the entry starts afterwards.
        shadowOf(entry).clearNextStartedActivities()
        return entry to login
    }

    /** Once the login screen [activity] is done, the entry leads its user, granted a licence, to Main, which shows [name]. */
    private fun landsOnMain(entry: EntryActivity, login: Intent, activity: LoginActivity, name: String) {
        LoginKit.waitUntil { activity.isFinishing }
        // Main runs frame by frame (UiWindows) once the login screens are done; the entry's licence check stays in force.
        UiWindows.start()
        val graph = (app as PttApplication).generatedComponent() as PttComponent
        // The account's userId is a cookie string, and LoginKit.session takes NEO_SES from it. The
        // licence is granted to that session with PTT.RESTRICTED_USE set, before the entry
        // receives the result.
        backend.service<PolicyRoutes>().grantLicence(LoginKit.session(graph.accountManagerProvider.get().userId), mapOf("PTT.RESTRICTED_USE" to "0"))
        // Returns the login screen's own result code to the entry, with an empty data Intent.
        shadowOf(entry).receiveResult(login, shadowOf(activity).resultCode, Intent())
        UiWindows.until { shadowOf(entry).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        // Main is built from the intent the entry started, because Robolectric does not launch
        // started activities by itself.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(entry).nextStartedActivity).setup()
        UiWindows.until { name in UiWindows.texts() }
    }

    @After
    fun stop() {
        // Stops the frame loop that landsOnMain may have started, then closes the backend.
        UiWindows.stop()
        backend.close()
    }

    @Test
    fun theCountryWheelTurnsInItsOpenSheetAndOnlyOkAppliesTheTurnedCountry() {
        // This test only needs the login manager, not the entry, because it checks step 1 alone.
        LoginKit.start(app)
        val activity = step1()
        val field = activity.findViewById<TextView>(R.id.localeText)
        val before = field.text.toString()
        // Cancel must leave the field's text unchanged.
        pick(activity, dialogmenu.R.id.cancel_button)
        assertEquals(before, field.text.toString())
        val turned = pick(activity, dialogmenu.R.id.confirm_button)
        assertEquals("Korea +82", turned)
        // The field shows only the country's name: "Korea +82" cut before " +" gives "Korea".
        assertEquals(turned.substringBefore(" +"), field.text.toString())
    }

    @Test
    fun aUsersNumberUnderKoreaWithTheirPasswordSignsInToMainAndTheNextLoginHoldsKorea() {
        val (entry, login) = entryLogIn()
        val activity = step1(login)
        // Presses Next with the number, waits for the error description and gives the error
        // message's text.
        fun refusal(number: String): String {
            next(activity, number)
            LoginKit.waitUntil { activity.findViewById<View>(R.id.loginErrorDescription)?.isShown != false }
            return activity.findViewById<TextView>(R.id.errorMessage)?.text.toString()
        }
        // Kim Minji's number (the sample directory's 02-100-1001) under Japan, the field's first country here, and an unknown one under Korea.
        assertEquals("No account uses this phone number.", refusal("02-100-1001"))
        // Turns the country from Japan to Korea.
        pick(activity, dialogmenu.R.id.confirm_button)
        assertEquals("No account uses this phone number.", refusal("02-100-9999"))
        // The known number under Korea leads to step 2, where the correct password is posted.
        LoginKit.submitPassword(backend, step2(activity, "02-100-1001").webView, "secret")
        landsOnMain(entry, login, activity, "Kim Minji")
        // The next login's step 1 opens on Korea.
        assertEquals("Korea", step1().findViewById<TextView>(R.id.localeText).text.toString())
    }

    @Test
    fun useAnotherAccountOnStep2LeadsThroughItsDialogToAnEmptyStep1WhereASecondUserSignsIn() {
        val (entry, login) = entryLogIn()
        val activity = step1(login)
        fun answerTheDialog(button: Int) {
            LoginKit.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            LoginKit.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        }
        // An email address leads to step 2 as well, so no country needs to be chosen.
        val step2 = step2(activity, "minji@alpha.example")
        activity.findViewById<View>(R.id.loginUseOtherAccount).performClick()
        // The negative answer keeps step 2, and it is the same fragment instance as before.
        answerTheDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(step2, LoginKit.shown<Fragment>(activity))
        // After a wrong password the page has no history: Back asks the same.
        LoginKit.submitPassword(backend, step2.webView, "wrong")
        activity.onBackPressedDispatcher.onBackPressed()
        // After the wrong password, Back raises the same dialog; the positive answer returns to
        // step 1.
        answerTheDialog(DialogInterface.BUTTON_POSITIVE)
        LoginKit.waitUntil { LoginKit.shown<Fragment>(activity) is LoginStep1Fragment }
        // Step 1 opens with an empty ID field, and the second user then signs in from it.
        assertEquals("", activity.findViewById<EditText>(R.id.loginNameInput).text.toString())
        LoginKit.submitPassword(backend, step2(activity, "jun@alpha.example").webView, "secret")
        landsOnMain(entry, login, activity, "Lee Jun")
    }
}
