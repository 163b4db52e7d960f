/*
 * Exercises the chat room screen built from MessageChatRoomViewModel over a real chat engine, PTT
 * and voice player, against the stub backend's ChatRoutes. Two user kits share one channel: user
 * 1001 drives the screen, and user 1002 posts to it. The talk message is pushed straight into the
 * server's message list. Tests send, resend or page through messages, then compare the screen with
 * the messages the server holds.
 */
package app.chat.input

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import app.adapter.SelectorLauncherImpl
import app.voice.VoicePlayerController
import app.voice.VoicePlayerStateHolder
import audio.AudioHelper
import backend.ChatRoutes
import backend.StubBackend
import chat.ChatUserKit
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.ui.data.MessageRoomFetchType
import kotlinx.coroutines.runBlocking
import message.UiWindows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ptt.ComposeScreen

/**
 * The chat room as the graph builds it (chat engine, PTT, voice player over the app's audio
 * player, member launcher) under its screen, against the chat stand-in. A voice message's playing is
 * TwoUsersJobTest's, on the app's host, which knows the media that the app plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatRoomJobTest {
    /**
     * Declaration order matters: the backend starts before the routes and kits that use it, and
     * channelNo and viewModel are assigned in init.
     */
    private val backend = StubBackend().start()
    private val server = backend.service<ChatRoutes>()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val kim = ChatUserKit(app, backend, 1001)
    private val lee = ChatUserKit(app, backend, 1002)
    private val channelNo: Long
    private val viewModel: MessageChatRoomViewModel

    init {
        UiWindows.start()
        // User 1001 creates the "Ops" channel with 1002 in it, and 1002 then sends "hi". The
        // channel thus holds one text message before any screen opens.
        channelNo = runBlocking {
            val no = kim.channelClient.joinChatChannel(null, listOf(MessageJoinUserKey(1, 1002)), null, null, "Ops", null).channelNo!!.toLong()
            lee.remoteApi.sendMessage(no, ChatMessage(tid = 1, message = "hi", type = 1))
            no
        }
        // Lee's talk, which the PTT server posts with its transcript and recording.
        val messages = server.channels.getValue(channelNo).messages
        // The message's number and time are one past the last message's, keeping both ascending.
        // Its recordtime of 3 is what the screen shows as 0:03.
        messages += ChatRoutes.Message(messages.last().no + 1, 0, 1002, "on my way", 50, messages.last().time + 1, """{"resourcepath":"/voice/rec-1.m4a","recordtime":3}""")
        // The engine attaches and observes the channel before the view model is built, so the view
        // model starts from the channel's messages.
        kim.engine.attach()
        runBlocking { kim.engine.observeChannel(channelNo) }
        viewModel = MessageChatRoomViewModel(
            app, kim.engine, kim.ptt, VoicePlayerController(kim.account, VoicePlayerStateHolder(), AudioHelper(app)), SelectorLauncherImpl(),
        )
    }

    @After
    fun close() {
        kim.engine.release()
        backend.close()
        UiWindows.stop()
    }

    /**
     * Waits until the first message, the talk transcript and its length are all on screen.
     */
    private fun chatRoom() = ComposeScreen { ChatRoomScreen(viewModel = viewModel) }.also { screen ->
        UiWindows.until { screen.texts().containsAll(listOf("hi", "on my way", "0:03")) }
    }

    /**
     * Keeps only type-1 messages, which leaves out the talk message. After one send the list is
     * ["hi", "see you"].
     */
    private fun serverTexts() = server.channels.getValue(channelNo).messages.filter { it.type == 1 }.map { it.content }

    @Test
    fun messagesAreShownSentAndCopiedWithALongTap() {
        val screen = chatRoom()
        UiWindows.type("see you")
        UiWindows.clickLastIcon()
        UiWindows.until { "see you" in screen.texts() }
        assertEquals(listOf("hi", "see you"), serverTexts())

        UiWindows.longClick("hi")
        UiWindows.click("Copy")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The long-tap menu's Copy puts the message text on the system clipboard.
        assertEquals("hi", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun aFailedMessageIsResentFromItsSheet() {
        val screen = chatRoom()
        val me = server.channels.getValue(channelNo).members.getValue(1001)
        // With 1001 marked not joined, the send of "lost" does not reach the server's list, and
        // the screen offers Resend.
        me.joined = false
        runBlocking { kim.engine.sendTyping("lost") }
        // The first Resend opens the sheet. Membership is restored before the sheet's last Resend,
        // so that second tap succeeds.
        UiWindows.click("Resend")
        me.joined = true
        UiWindows.click("Resend", last = true)
        UiWindows.until { serverTexts() == listOf("hi", "lost") }
        // After resending, the failed copy is gone: "lost" shows once and no Resend remains.
        UiWindows.until { "Resend" !in UiWindows.texts() && screen.texts().count { it == "lost" } == 1 }
    }

    @Test
    fun olderMessagesLoadFromTheTopAndTheLoadingMarkGoesAway() {
        val messages = server.channels.getValue(channelNo).messages
        // Sixty more text messages with numbers after the last and ascending times push "hi" off
        // the first page.
        repeat(60) { messages += ChatRoutes.Message(messages.last().no + 1, 100L + it, 1002, "note $it", 1, messages.last().time + 1) }
        // Observing again picks up the added messages before the screen opens.
        runBlocking { kim.engine.observeChannel(channelNo) }
        val screen = ComposeScreen { ChatRoomScreen(viewModel = viewModel) }
        UiWindows.until { "note 59" in screen.texts() }
        assertFalse("loading older messages on opening", viewModel.getPrevMessageLoadingStateFlow().value)
        // The first page ends before "hi", so it is absent until older messages are fetched.
        assertFalse(viewModel.getMessageListUiStateFlow().value!!.any { it.message == "hi" })

        // Fetching previous messages brings "hi" in, and the loading flag must be false again
        // afterwards.
        runBlocking { viewModel.fetchMoreMessages(MessageRoomFetchType.PREV_MESSAGES) }
        UiWindows.until { viewModel.getMessageListUiStateFlow().value!!.any { it.message == "hi" } }
        assertFalse("still loading older messages after they came", viewModel.getPrevMessageLoadingStateFlow().value)
    }
}
