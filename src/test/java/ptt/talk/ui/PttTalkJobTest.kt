package ptt.talk.ui

import android.Manifest
import android.app.Application
import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.ptt2.PttTalkEventBus
import app.ptt2.TalkState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.PttSession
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
import ptt.ComposeScreen
import settings.ptt.GestureSettingsStore

/**
 * The talk page's controller, built as the graph builds it (the gesture store, the channel's members, the
 * engine), under the mic button's gesture handler and the talk status, against area 6's engine, the PTT API
 * stand-in and the media server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PttTalkJobTest {
    private val session = PttSession()
    private val app = RuntimeEnvironment.getApplication()
    private val store = GestureSettingsStore(app)
    private val members = object : MemberListProvider {
        override fun getChatUsers() = session.members
    }
    private val listeners = CoroutineScope(Dispatchers.Default)
    private val viewModels = ViewModelStore()

    /** The talk bus keeps its last event for new subscribers: a test starts with nobody talking. */
    @Before
    fun nobodyTalks() = runBlocking {
        suspendCoroutineUninterceptedOrReturn<Unit> { PttTalkEventBus.emit(TalkState.NobodyTalking, it) }
    }

    @After
    fun close() {
        viewModels.clear()
        listeners.cancel()
        session.close()
    }

    private fun joined(userNo: Long): PttEngine = session.engine(session.user(userNo)).also { engine ->
        session.await { engine.join(userNo, 42, "", "Channel 42") }
    }

    private fun talkPage(engine: PttEngine, gesture: PttTalkGestureType = PttTalkGestureType.HOLD_TO_TALK): Pair<PttTalkController, ComposeScreen> {
        store.setGestureType(gesture)
        val controller = ViewModelProvider(viewModels, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = PttTalkController(app, store, members, engine) as T
        })[PttTalkController::class.java]
        val screen = ComposeScreen {
            val state by controller.pttTalkUiState.collectAsState()
            val handler = MicButtonGestureHandler(controller::onTalkButtonClicked, controller::onTalkButtonReleased)
            Box(Modifier.fillMaxSize().pointerInput(Unit, handler)) { TalkStatus(state) }
        }
        session.until { controller.pttConnectState.value == PttConnectUiState.Connected }
        return controller to screen
    }

    private fun ComposeScreen.until(text: String, condition: () -> Boolean = { true }) =
        session.until { idle(); text in texts() && condition() }

    @Test
    fun holdToTalkHoldsTheMicWhilePressedAndGivesItBackOnRelease() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val engine = joined(1)
        val (controller, screen) = talkPage(engine)
        assertEquals(listOf("Standby"), screen.texts())

        screen.touch(MotionEvent.ACTION_DOWN)
        screen.until("You are talking") { session.ptt.micHolder(42) == "session1" }
        screen.touch(MotionEvent.ACTION_UP)
        screen.until("Standby") { session.ptt.micHolder(42) == null }

        session.await { engine.leaveChannel() }
        session.until { controller.pttConnectState.value == PttConnectUiState.Init }
    }

    @Test
    fun tapToTalkStartsOnOneTapAndStopsOnTheNext() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (_, screen) = talkPage(joined(1), PttTalkGestureType.TAP_TO_TALK)

        screen.touch(MotionEvent.ACTION_DOWN)
        screen.touch(MotionEvent.ACTION_UP)
        screen.until("You are talking") { session.ptt.micHolder(42) == "session1" }
        Thread.sleep(300)
        screen.idle()
        assertEquals("session1", session.ptt.micHolder(42))

        screen.touch(MotionEvent.ACTION_DOWN)
        screen.touch(MotionEvent.ACTION_UP)
        screen.until("Standby") { session.ptt.micHolder(42) == null }
    }

    @Test
    fun withoutTheMicPermissionAPressAsksForItAndTakesNoMic() {
        val (controller, screen) = talkPage(joined(1))
        val asked = Collections.synchronizedList(mutableListOf<Unit>())
        val subscribed = CountDownLatch(1)
        listeners.launch { controller.permissionDialogLaunchEvent.onSubscription { subscribed.countDown() }.collect { asked += it } }
        subscribed.await()

        screen.touch(MotionEvent.ACTION_DOWN)
        session.until { asked.size == 1 }
        screen.touch(MotionEvent.ACTION_UP)
        assertEquals(null, session.ptt.micHolder(42))
        assertEquals(listOf("Standby"), screen.texts())
    }

    @Test
    fun anotherMembersTalkShowsTheirNameUntilTheyStop() {
        val (_, screen) = talkPage(joined(1))
        val bob = joined(2)
        assertTrue(session.await { bob.requestTalkStart() })
        screen.until("Bob")
        assertTrue(session.await { bob.requestTalkStop() })
        screen.until("Standby") { session.ptt.micHolder(42) == null }
    }

    @Test
    fun stopWaitsForARunningStartBeforeGivingTheMicBack() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (controller, screen) = talkPage(joined(1))
        ControllerStartAction(controller)()
        ControllerStopAction(controller)()
        screen.until("Standby") { session.ptt.micHolder(42) == null && session.ptt.mediaServer.recordings.values.any { it.done } }
    }
}
