/*
 * Tests the member screen that MessageMemberViewModel drives over the chat engine and PTT, against
 * the stub backend. User 1001 makes a three-member channel and is the only one marked connected in
 * PTT. The screen therefore counts one connected member and two not connected. Tests remove a
 * member by long press and check the server. They also go through Invite, feeding the selector's
 * result back by hand to see the refusal message and the screen closing after a successful invite.
 */
package app.chat.members

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import app.adapter.SelectorLauncherImpl
import backend.ChatRoutes
import backend.StubBackend
import chat.ChatUserKit
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import kotlinx.coroutines.runBlocking
import message.UiWindows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ptt.ComposeScreen

/**
 * The member screen (MessageMemberActivity's content; the activity's Hilt view-model factory comes
 * with area 1's graph) over the chat engine and PTT, against the chat stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageMemberJobTest {
    private val backend = StubBackend().start()
    private val server = backend.service<ChatRoutes>()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val kim = ChatUserKit(app, backend, 1001)
    /**
     * Assigned in init from the server's answer to the join call.
     */
    private val channelNo: Long

    init {
        UiWindows.start()
        channelNo = runBlocking {
            // User 1001 creates "Ops" with 1002 and 1003, which makes the "Members 3" that open()
            // waits for.
            kim.channelClient.joinChatChannel(null, listOf(MessageJoinUserKey(1, 1002), MessageJoinUserKey(1, 1003)), null, null, "Ops", null).channelNo!!.toLong()
        }
        kim.engine.attach()
        runBlocking { kim.engine.observeChannel(channelNo) }
        // Only Kim is in the channel's talk.
        kim.ptt.connected[channelNo.toString()] = listOf(1001L)
    }

    @After
    fun close() {
        kim.engine.release()
        backend.close()
        UiWindows.stop()
    }

    /** The screen as MessageMemberActivity shows it, with the launcher and view model that the graph hands it. */
    private fun open(): ComponentActivity {
        // Built fresh for each open() over the same engine and PTT state.
        val viewModel = MessageMemberViewModel(kim.engine, kim.ptt)
        val screen = ComposeScreen {
            MessageMemberScreen(viewModel = viewModel, memberSelectableLauncher = SelectorLauncherImpl(), onNavigationButtonClick = {})
        }
        // Waits for the counts and both other members' names, then returns the host activity,
        // which tests use to see started activities and deliver results.
        UiWindows.until { UiWindows.texts().containsAll(listOf("Members 3", "Connected 1", "Not connected 2", "Lee Jun", "Park Hana")) }
        return screen.activity
    }

    @Test
    fun membersAreListedByTheirTalkAndALongPressRemovesOne() {
        open()
        UiWindows.longClick("Lee Jun")
        UiWindows.click("Remove from channel")
        UiWindows.until { "Lee Jun" !in UiWindows.texts() && "Members 2" in UiWindows.texts() }
        // Removal leaves member 1002 in the server's member map with joined set to false.
        assertEquals(false, server.channels.getValue(channelNo).members.getValue(1002).joined)
    }

    @Test
    fun inviteOpensTheSelectorForTheChannelAndItsRefusalIsShown() {
        val activity = open()
        UiWindows.click("Invite")
        // Invite starts ContactSelectorActivity for a result, passing the channel number as a
        // string extra.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ContactSelectorActivity::class.java.name, started.intent.component!!.className)
        assertEquals(channelNo.toString(), started.intent.getStringExtra("INTENT_KEY_CHANNEL_ID"))

        // The server refused the invite: too many members.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, Intent().putExtra("JOIN_ERROR_CODE_INTENT_KEY", 413))
        UiWindows.until { "A channel can have at most 200 members." in UiWindows.texts() }

        // Invited: the member screen closes.
        UiWindows.click("Invite")
        // A second Invite with RESULT_OK and no data finishes the member screen's activity.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(true, activity.isFinishing)
    }
}
