/*
 * Checks that the remote-config dispatcher turns a push's string map into a run of the handler
 * registered for its code, and that a domain-options refresh reaches the channel list. The
 * dispatcher gets an account adapter and an immutable map from config to handler. The first test
 * records what each handler call receives. The second uses a real refresh command over a chat
 * user's repository on the stub backend.
 */
package com.rennedex.works.feature.admin.remoteconfig

import android.app.Application
import app.adapter.AuthSessionAdapter
import app.adapter.RecentMessagesLoader
import app.admin.command.RefreshDomainOptionsCommand
import app.login2.ActiveAccountManager
import app.notification.DeviceHandler
import backend.StubBackend
import chat.ChatUserKit
import chat.eventually
import com.belmevik.workslogin.ui.LoginKit
import com.google.common.collect.ImmutableMap
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.AccountPreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigDispatcherTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = StubBackend().start()
    /**
     * LoginKit.start runs on the context before AccountPreferences is built from it.
     */
    private val account = AuthSessionAdapter(ActiveAccountManager(context, AccountPreferences(context.also { LoginKit.start(it) })))

    @After
    fun stop() {
        backend.close()
        // Clears the server URL property so it does not carry over into the next test.
        System.clearProperty("ptt.server.url")
    }

    @Test
    fun aCommandRunsWithItsKnownExtrasAndAlertFlagAndAnUnknownOrMissingCodeRunsNothing() {
        val runs = mutableListOf<Pair<Map<String, String>, Boolean>>()
        val recorder = object : DeviceHandler {
            override fun execute(extras: Map<String, String>, enable: Boolean) {
                runs += extras to enable
            }
        }
        val dispatcher = RemoteConfigDispatcher(account, ImmutableMap.of(RemoteConfig.CHANGE_USER_OPTION, recorder))

        // Code 3 reaches the CHANGE_USER_OPTION recorder, which must get only alert and
        // optionName, with alert "1" as true; the code, the empty optionValue and the unknown
        // "other" key are not passed on.
        dispatcher.dispatch(mutableMapOf("code" to "3", "alert" to "1", "optionName" to "ptt", "optionValue" to "", "other" to "x"))
        dispatcher.dispatch(mutableMapOf("code" to "3", "alert" to "2"))
        // Code 9 has no handler and the last two maps have no code, so none of these three adds a
        // run.
        dispatcher.dispatch(mutableMapOf("code" to "9", "alert" to "1"))
        dispatcher.dispatch(mutableMapOf("alert" to "1"))
        dispatcher.dispatch(mutableMapOf())

        assertEquals(listOf(mapOf("alert" to "1", "optionName" to "ptt") to true, mapOf("alert" to "2") to false), runs)
    }

    @Test
    fun refreshDomainOptionsSyncsTheChannelListThroughTheRecentMessagesLoader() {
        val kim = ChatUserKit(context, backend, 1001)
        // User 1002 creates an "Ops" channel that 1001 is joined to, so 1001's list has something
        // to sync.
        runBlocking { ChatUserKit(context, backend, 1002).channelClient.joinChatChannel(null, listOf(MessageJoinUserKey(1, 1001)), null, null, "Ops", null) }
        val refresh = RefreshDomainOptionsCommand(RecentMessagesLoader { kim.channelRepository })
        RemoteConfigDispatcher(account, ImmutableMap.of(RemoteConfig.REFRESH_DOMAIN_OPTIONS, refresh)).dispatch(mutableMapOf("code" to "1"))
        // Polled rather than checked once, since the list need not be updated by the time dispatch
        // returns.
        eventually { kim.channelRepository.channelListStateFlow.value?.map { it.title } == listOf("Ops") }
    }
}
