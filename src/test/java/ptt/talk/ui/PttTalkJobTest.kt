/*
 * Runs the talk screen against a PttSession. A PttTalkController made through a ViewModelStore
 * drives PttTalkScreen, and tests check both the screen's texts and who holds channel 42's mic on
 * the server. Each test joins users, builds the page with a gesture and presses the screen centre
 * with ComposeScreen.touch. It then polls with session.until while idling the screen. Setup pauses
 * the choreographer and resets the shared talk bus. Teardown clears the view models, cancels the
 * listener scope and then closes the session.
 */
package ptt.talk.ui

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.ptt2.PttTalkEventBus
import app.ptt2.TalkState
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.PttSession
import com.rennedex.works.feature.ptt.ringtone.PttRingtoneType
import com.rennedex.works.feature.ptt.ui.setting.PttTalkGestureType
import com.rennedex.works.feature.ptt.ui.talk.data.PttConnectUiState
import java.util.Collections
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import member.MemberListProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ptt.ComposeScreen
import ptt.ringtone.PttRingtoneManager
import settings.ptt.GestureSettingsStore

/**
 * The talk screen with its controller, built as the graph builds it (the gesture store, the channel's
 * members, the engine, the tones), against area 6's engine, the PTT API stand-in and the media server;
 * the finger presses the screen's centre, where the mic button (or the talking member) is.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PttTalkJobTest {
    private val session = PttSession()
    private val app = RuntimeEnvironment.getApplication()
    private val store = GestureSettingsStore(app)
    /**
     * Reads session.members on each call, so the controller gets the session's current member
     * list.
     */
    private val members = object : MemberListProvider {
        override fun getChatUsers() = session.members
    }
    /**
     * Collectors run on Default threads, off the main looper that the screen idles. close cancels
     * them.
     */
    private val listeners = CoroutineScope(Dispatchers.Default)
    private val viewModels = ViewModelStore()
    private var leaveClicks = 0

    /**
     * The talk bus keeps its last event for new subscribers: a test starts with nobody talking. The mic
     * button's effects animate without end: frames come only as the screen moves the clock.
     */
    @Before
    fun nobodyTalks() = runBlocking {
        ShadowChoreographer.setPaused(true)
        // Calls the suspending emit with this coroutine's continuation and returns its result, so
        // runBlocking resumes once the emit completes.
        suspendCoroutineUninterceptedOrReturn<Unit> { PttTalkEventBus.emit(TalkState.NobodyTalking, it) }
    }

    @After
    fun close() {
        // Clearing the store calls the controller's onCleared while the session it uses is still
        // open.
        viewModels.clear()
        listeners.cancel()
        session.close()
    }

    /**
     * Each user gets its own engine, joined to channel 42 before it is returned.
     */
    private fun joined(userNo: Long): PttEngine = session.engine(session.user(userNo)).also { engine ->
        session.await { engine.join(userNo, 42, "", "Channel 42") }
    }

    private fun talkPage(engine: PttEngine, gesture: PttTalkGestureType = PttTalkGestureType.HOLD_TO_TALK): Pair<PttTalkController, ComposeScreen> {
        // The gesture is saved before the controller and the screen exist.
        store.setGestureType(gesture)
        val controller = ViewModelProvider(viewModels, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = PttTalkController(app, store, members, engine, PttRingtoneManager(app)) as T
        })[PttTalkController::class.java]
        val screen = ComposeScreen { PttTalkScreen(viewModel = controller, onLeaveButtonClick = { leaveClicks++ }) }
        // Waits for Connected and then for Standby on screen, so every test starts touching from a
        // settled page.
        session.until { controller.pttConnectState.value == PttConnectUiState.Connected }
        screen.until("Standby")
        return controller to screen
    }

    private fun ComposeScreen.until(text: String, condition: () -> Boolean = { true }) =
        session.until { idle(); text in texts() && condition() }

    @Test
    fun holdToTalkHoldsTheMicWhilePressedAndGivesItBackOnRelease() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val engine = joined(1001)
        val (controller, screen) = talkPage(engine)
        // Before any press, the screen shows only Standby and Leave channel.
        assertEquals(setOf("Standby", "Leave channel"), screen.texts().toSet())

        screen.touch(MotionEvent.ACTION_DOWN)
        // Passes only when the talking text, this user's hold on the server's mic and a text
        // ending in 초 are all present.
        screen.until("You are talking") { session.ptt.micHolder(42) == session.session(1001) && screen.texts().any { it.endsWith("초") } }
        screen.touch(MotionEvent.ACTION_UP)
        screen.until("Standby") { session.ptt.micHolder(42) == null }

        // The click is only passed to onLeaveButtonClick; leaving is done on the engine below.
        screen.click("Leave channel")
        assertEquals(1, leaveClicks)
        session.await { engine.leaveChannel() }
        // After leaving, the controller returns to Init and the screen shows no texts.
        session.until { screen.idle(); controller.pttConnectState.value == PttConnectUiState.Init && screen.texts().isEmpty() }
    }

    @Test
    fun tapToTalkStartsOnOneTapAndStopsOnTheNext() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (_, screen) = talkPage(joined(1001), PttTalkGestureType.TAP_TO_TALK)

        screen.touch(MotionEvent.ACTION_DOWN)
        screen.touch(MotionEvent.ACTION_UP)
        screen.until("You are talking") { session.ptt.micHolder(42) == session.session(1001) }
        // The finger has been up for 300 ms and the mic must still be held, so the release did not
        // end the talk.
        Thread.sleep(300)
        screen.idle()
        assertEquals(session.session(1001), session.ptt.micHolder(42))

        screen.touch(MotionEvent.ACTION_DOWN)
        screen.touch(MotionEvent.ACTION_UP)
        screen.until("Standby") { session.ptt.micHolder(42) == null }
    }

    @Test
    fun withoutTheMicPermissionAPressAsksForItAndADenialOffersTheAppSettings() {
        val (controller, screen) = talkPage(joined(1001))
        val asked = Collections.synchronizedList(mutableListOf<Unit>())
        // The latch holds the press back until the collector is subscribed, so the permission
        // event cannot be sent before anyone listens.
        val subscribed = CountDownLatch(1)
        listeners.launch { controller.permissionDialogLaunchEvent.onSubscription { subscribed.countDown() }.collect { asked += it } }
        subscribed.await()

        screen.touch(MotionEvent.ACTION_DOWN)
        // Without RECORD_AUDIO, the press sends one permission event and takes no mic.
        session.until { asked.size == 1 }
        screen.touch(MotionEvent.ACTION_UP)
        assertEquals(null, session.ptt.micHolder(42))
        assertTrue("Standby" in screen.texts())

        // The screen's activity asked for RECORD_AUDIO alone. Answering denied brings up the
        // dialog whose Settings button is clicked next.
        val request = shadowOf(screen.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        screen.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        screen.idle()
        screen.click("Settings", ShadowDialog.getLatestDialog().window!!.decorView)
        // Settings opens this app's details page in the system settings.
        val settings = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
    }

    @Test
    fun anotherMembersTalkShowsTheirNameUntilTheyStop() {
        val (_, screen) = talkPage(joined(1001))
        val bob = joined(1002)
        // Bob takes the mic first, so the screen shows his name in place of the mic button.
        assertTrue(session.await { bob.requestTalkStart() })
        screen.until("Bob")

        // A press on Bob's picture takes no mic: it plays the failed tone (the speaker is Robolectric's player).
        val failTone = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${PttRingtoneType.ACQUIRE_MIC_FAIL.rawRes}"))
        // Registers media info for the fail tone so Robolectric's player accepts that source.
        ShadowMediaPlayer.addMediaInfo(failTone, ShadowMediaPlayer.MediaInfo(150, 0))
        val players = Collections.synchronizedList(mutableListOf<ShadowMediaPlayer>())
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        screen.touch(MotionEvent.ACTION_DOWN)
        screen.touch(MotionEvent.ACTION_UP)
        // The press creates exactly one player, for the fail tone, and Bob keeps the mic.
        assertEquals(listOf(failTone), players.map { it.dataSource })
        assertEquals(session.session(1002), session.ptt.micHolder(42))

        assertTrue(session.await { bob.requestTalkStop() })
        screen.until("Standby") { session.ptt.micHolder(42) == null }
    }

    @Test
    fun stopWaitsForARunningStartBeforeGivingTheMicBack() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (controller, screen) = talkPage(joined(1001))
        // Start and stop run back to back. The wait needs the mic freed and a recording marked
        // done, so the stop let the start finish first.
        ControllerStartAction(controller)()
        ControllerStopAction(controller)()
        screen.until("Standby") { session.ptt.micHolder(42) == null && session.ptt.mediaServer.recordings.values.any { it.done } }
    }
}
