/*
 * Drives the channel list screen (MessageChannelRoute over MessageChannelViewModel) against a
 * StubBackend as user 1001, and checks joining, refreshing, leaving and the long-press menu. Each
 * test first makes channels through the chat client, then attaches the engine and composes the
 * screen. It waits with UiWindows.until because the list loads asynchronously. The engine, the PTT
 * object, the policy and the channel repository all come from one ChatUserKit, so the state the
 * tests assert on (ptt.joined, engine.channelFlow) is the state the view model acted on.
 */
package message.channel.compose

import android.app.Application
import android.os.Looper
import app.ptt.PttPolicyInterface
import backend.ChatRoutes
import backend.StubBackend
import chat.ChatUserKit
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.message.setting.MessageChannelSettingActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import message.UiWindows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ptt.ComposeScreen

/**
 * The channel list as the graph builds it (restriction timers, chat engine, PTT, policy, channel
 * repository) under its route, against the chat stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageChannelJobTest {
    /**
     * Each test instance starts its own backend in a field initializer; close shuts it down.
     */
    private val backend = StubBackend().start()
    private val server = backend.service<ChatRoutes>()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val kim = ChatUserKit(app, backend, 1001)
    init {
        // Frames are paused and leftover dispatcher flags cleared before any test composes a
        // screen.
        UiWindows.start()
    }

    /**
     * The view model reads its restrict policy from the user kit.
     */
    private val policy = object : PttPolicyInterface {
        override fun getRestrictPolicy() = kim.policy
    }

    @After
    fun close() {
        kim.engine.release()
        backend.close()
        UiWindows.stop()
    }

    /** A channel of Kim and Lee with its talk on the PTT instance "inst-<title>". */
    private fun channel(title: String, by: ChatUserKit = kim, with: Long = 1002): Long = runBlocking {
        // Creates the channel as user `by`, inviting user `with` under key type 1. It then writes
        // the channel's extras on the server so that its PTT instance is "inst-" plus the title,
        // for example "inst-Ops". The !! fails the test if no channel number comes back.
        val no = by.channelClient.joinChatChannel(null, listOf(MessageJoinUserKey(1, with)), null, null, title, null).channelNo!!.toLong()
        server.channels.getValue(no).extras = """{"mediaCall":{"pttInstance":"inst-$title"}}"""
        no
    }

    private fun listScreen(): Pair<MessageChannelViewModel, ComposeScreen> {
        kim.engine.attach()
        val viewModel = MessageChannelViewModel(app, ChannelRestrictManager(), kim.engine, kim.ptt, policy, kim.channelRepository)
        return viewModel to ComposeScreen {
            MessageChannelRoute(headerLayout = {}, isMyTab = true, onExpandButtonClick = {}, onCreateButtonClick = {}, viewModel = viewModel)
        }
    }

    @Test
    fun aTappedChannelIsJoinedWithItsTalkAndLeavingItQuitsBoth() {
        val ops = channel("Ops")
        channel("Dev")
        val (viewModel, screen) = listScreen()
        // Both channels must be listed before one is clicked.
        UiWindows.until { screen.texts().containsAll(listOf("Ops", "Dev")) }

        screen.click("Ops")
        // The join is complete only when PTT has joined this channel with its own instance and the
        // screen shows the "In this channel" label.
        UiWindows.until { kim.ptt.joined == ops to "inst-Ops" && "In this channel" in screen.texts() }
        assertEquals(ops.toString(), kim.engine.channelFlow.value.channelNo)
        // A tap within the two seconds that a join holds is dropped.
        screen.click("Dev")
        UiWindows.until { kim.ptt.joined == ops to "inst-Ops" }
        // Two seconds of looper time pass so that the join's hold is over before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // A channel that Lee made meanwhile comes with a refresh.
        channel("Lee's", by = ChatUserKit(app, backend, 1002), with = 1001)
        viewModel.refreshChannelList()
        // orEmpty covers a list state that is still null.
        UiWindows.until { viewModel.channelListUiState.value.orEmpty().any { it.title == "Lee's" } }

        // Leaving the channel the user is in ends its talk too.
        UiWindows.click("Leave")
        // The leave confirmation is its own window, so both clicks go through UiWindows rather
        // than the screen.
        UiWindows.click("Yes, leave")
        UiWindows.until { "Ops" !in screen.texts() }
        // After leaving, the server marks user 1001 as no longer joined and PTT has nothing
        // joined.
        assertEquals(false, server.channels.getValue(ops).members.getValue(1001).joined)
        assertEquals(null, kim.ptt.joined)
    }

    @Test
    fun aLongPressOffersToEditTheChannelInItsSettingScreen() {
        val dev = channel("Dev")
        val (_, screen) = listScreen()
        UiWindows.until { "Dev" in screen.texts() }

        UiWindows.longClick("Dev")
        // The long-press sheet opens in a separate window, so the wait reads texts from every
        // window, not just the screen's.
        UiWindows.until { "Edit channel" in UiWindows.texts() && "Leave channel" in UiWindows.texts() }
        assertFalse("the sheet's options leave its handle out", "Drag handle" in UiWindows.texts())
        UiWindows.click("Edit channel")
        // The setting screen is started for a result; Robolectric records the intent instead of
        // launching the activity.
        val intent = shadowOf(screen.activity).nextStartedActivityForResult.intent
        assertEquals(MessageChannelSettingActivity::class.java.name, intent.component!!.className)
        // Expects setting type 2 (the value the setting test's rename case passes), the channel's
        // number and its title.
        assertEquals(listOf(2, dev, "Dev"), listOf(intent.getIntExtra("EXTRA_SETTING_TYPE", 0), intent.getLongExtra("EXTRA_CHANNEL_NO", 0), intent.getStringExtra("extra_title")))
    }
}
