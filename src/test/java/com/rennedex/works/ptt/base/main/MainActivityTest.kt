/*
 * MainTestApp replaces Hilt's generated components with hand-built ones. Its Injector fills
 * MainActivity's fields and serves a fixed map of view model builders through Hilt's internal
 * factory classes. Every dependency is lazy and rests on a PttSession and ChatUserKit that the
 * test assigns before anything reads them. MainActivityTest creates a channel on the stub chat
 * backend, loads the profile, attaches the chat engine, launches MainActivity, and then works
 * through UiWindows text lookups and clicks. It checks that tapping the channel starts PttService
 * and opens the PTT sheet.
 */
package com.rennedex.works.ptt.base.main

import app.base.HiltTestApp
import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.adapter.ChatUserListProvider
import app.admincard.AdminCardViewModel
import app.adapter.NoticeEventHandler
import app.adapter.ProfileDetailsAdapter
import app.adapter.PttEngineAdapter
import app.adapter.SelectorLauncherImpl
import app.adapter.SettingsProvider
import app.channel.join.MessageChannelJoiner
import app.device.DeviceServiceStarter
import app.login2.ActiveAccountManager
import app.login2.LoginActivityLauncher
import app.network.NetworkStateReceiver
import app.notice.navigation.NoticeIntentLauncher
import backend.ChatRoutes
import chat.ChatUserKit
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder
import com.rennedex.works.feature.contact.api.ContactsApi
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.contactsApi
import com.rennedex.works.feature.contact.api.contactsHandler
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.notice.preference.NoticePreference
import com.rennedex.works.feature.ptt.PttSession
import com.rennedex.works.feature.ptt.service.PttService
import com.rennedex.works.feature.ptt.policy.api.PolicyApi
import com.rennedex.works.feature.ptt.policy.api.PolicyApiClient
import contact.myprofile.MyProfileManager
import contact.myprofile.MyProfileViewModel
import dagger.Lazy
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.ActivityCreator
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.internalFactoryFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import mainchannel.MainChannelInjector
import message.UiWindows
import message.channel.compose.ChannelRestrictManager
import message.channel.compose.MessageChannelViewModel
import notice.compose.NoticeViewModel
import notice.manager.NoticeManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AccountPreferences
import ptt.bottomsheet.MainBottomSheetViewModel
import ptt.policy.AppPolicyManager
import ptt.ringtone.PttRingtoneManager
import ptt.service.PttServiceController
import ptt.talk.ui.PttTalkController
import settings.ptt.GestureSettingsStore

/**
 * An application whose Hilt components inject MainActivity as PttAppComponent.injectMainActivity does
 * and make the sheet's and the channel list's view models as ViewModelFactories does (slot 10: the PTT
 * service controller, the chat engine's member list, channel joiner, notices, profile, repository, PTT
 * engine, app policy; the list on PttEngineAdapter and SettingsProvider; the admin card on the policy and the
 * account's preferences; the profile card on the profile, the notices on
 * the notice manager, the talk screen on the PTT engine).
 */
class MainTestApp : HiltTestApp() {
    /**
     * Each activity gets a new Injector bound to it, but every Injector reads the same lazy fields
     * of the application.
     */
    override fun activityComponent(activity: Activity): ActivityComponent = Injector(activity)

    /**
     * Both fields are assigned by MainActivityTest's constructor; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var session: PttSession
    lateinit var kim: ChatUserKit
    /**
     * The contacts client's cookie is "NEO_SES=" plus kim.session, read each time the lambda runs;
     * the field is public so the test can fetch the profile before launch.
     */
    val profiles by lazy { MyProfileManager(Lazy { ContactsApiClient(contactsApi(ContactsApi::class.java) { "NEO_SES=" + kim.session }, contactsHandler()) }) }
    /**
     * User 1001 matches the ChatUserKit built for the same number, so the PTT side and the chat
     * side act as one account.
     */
    private val user by lazy { session.user(1001) }
    /**
     * Being lazy, the engine, controller and policy each exist once per application, so the sheet,
     * the talk screen and the channel list all share them.
     */
    private val engine by lazy { session.engine(user) }
    private val controller by lazy { PttServiceController(this, user) }
    private val policy by lazy { AppPolicyManager(PolicyApiClient(session.retrofit(user).create(PolicyApi::class.java), session.handler())) }
    private val notices by lazy {
        val preference = NoticePreference(this)
        NoticeManager(this, ProfileDetailsAdapter(ActiveAccountManager(this, AccountPreferences(this))), preference, NoticeIntentLauncher(preference))
    }
    /**
     * Each lambda builds a new view model on every call; only the lazy dependencies above are
     * shared between them.
     */
    private val viewModels: Map<Class<*>, () -> ViewModel> = mapOf(
        MainBottomSheetViewModel::class.java to {
            MainBottomSheetViewModel(
                GestureSettingsStore(this), this, controller, ChatUserListProvider(kim.engine), kim.engine,
                MessageChannelJoiner(kim.channelClient, kim.engine, kim.channelRepository), notices, NoticeEventHandler(notices),
                profiles, kim.channelRepository, engine, policy,
            )
        },
        AdminCardViewModel::class.java to { AdminCardViewModel(policy, app.admincard.AccountPreferences(this, kim.account)) },
        MyProfileViewModel::class.java to { MyProfileViewModel(profiles) },
        NoticeViewModel::class.java to { NoticeViewModel(notices) },
        PttTalkController::class.java to { PttTalkController(this, GestureSettingsStore(this), ChatUserListProvider(kim.engine), engine, PttRingtoneManager(this)) },
        MessageChannelViewModel::class.java to {
            MessageChannelViewModel(this, ChannelRestrictManager(), kim.engine, PttEngineAdapter(engine, controller), SettingsProvider { policy }, kim.channelRepository)
        },
    )

    /**
     * One object plays every role Hilt asks of an activity component: the MainActivity injector,
     * the entry point for default view model factories, and the activity creator.
     */
    private inner class Injector(val activity: Activity) : ActivityComponent, GeneratedComponent, MainChannelInjector,
        DefaultViewModelFactories.ActivityEntryPoint, ActivityCreator {
        override fun injectMainActivity(activity: MainActivity) {
            activity.uiNetworkStateBinder = UiNetworkStateBinder(NetworkStateReceiver(this@MainTestApp).getNetworkStateFlowWithTimeout(), UiNetworkStateBinder.DismissState.Store())
            activity.deviceServiceManager = DeviceServiceStarter(this@MainTestApp)
            activity.myProfileManager = profiles
            activity.memberSelectableLauncher = SelectorLauncherImpl()
            // this.activity is the Injector's own activity, not the method's parameter of the same
            // name.
            activity.loginActivityLauncher = LoginActivityLauncher(this.activity)
        }

        // Every key maps to true, so Hilt treats every class in the map as one of its view models.
        override fun getViewModelKeys(): Map<Class<*>, Boolean> = viewModels.keys.associateWith { true }
        override fun getHiltInternalFactoryFactory() = internalFactoryFactory(viewModels.keys, getViewModelComponentBuilder())
        // The builder ignores the SavedStateHandle and the lifecycle and returns itself, so no
        // view model here ever receives a handle.
        override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
            override fun savedStateHandle(handle: SavedStateHandle) = this
            override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
            override fun build(): ViewModelComponent = object : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
                // Each Provider call runs make() again; the ViewModelStore's own caching is what
                // keeps one instance per owner.
                override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = viewModels.mapValues { (_, make) -> Provider { make() } }
                override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
            }
        }
    }

}

@RunWith(RobolectricTestRunner::class)
@Config(application = MainTestApp::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication() as MainTestApp
    /**
     * Robolectric makes a new application for each test, so the lazy fields are rebuilt against
     * this test's session and chat user.
     */
    private val session = PttSession().also { app.session = it; app.kim = ChatUserKit(app, it.backend, 1001) }

    init {
        // UiWindows is started before any activity exists and stopped in close().
        UiWindows.start()
    }

    @After
    fun close() {
        UiWindows.stop()
        // The chat engine is released before the session, and so the backend, is closed.
        app.kim.engine.release()
        session.close()
    }

    @Test
    fun theSignedInUserSeesTheChannelListAndATappedChannelStartsThePttServiceAndOpensTheSheet() {
        runBlocking {
            // Joins a channel named Ops with member key (1, 1002); the !! fails the test if the
            // backend returns no channel number.
            val ops = app.kim.channelClient.joinChatChannel(null, listOf(MessageJoinUserKey(1, 1002)), null, null, "Ops", null).channelNo!!.toLong()
            // Puts a mediaCall.pttInstance into the channel's extras on the backend record.
            session.backend.service<ChatRoutes>().channels.getValue(ops).extras = """{"mediaCall":{"pttInstance":"inst-Ops"}}"""
            // The profile is fetched before launch, so the user's card has a name when Main first
            // composes.
            app.profiles.fetchMyProfile()
        }
        app.kim.engine.attach()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The list under the PTT sheet (its drag handle), with the signed-in user's card: no move to the entry.
        UiWindows.until { UiWindows.texts().containsAll(listOf("Ops", "New channel", "Kim Minji", "Drag handle")) }
        // No started activity means Main stayed put and did not send the user back to the entry.
        assertNull(shadowOf(activity).nextStartedActivity)

        UiWindows.click("Ops")
        // peek leaves the started service queued, so the next line can still take it off the
        // queue.
        UiWindows.until { shadowOf(app).peekNextStartedService() != null }
        assertEquals(PttService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The sheet opens on the joined channel, its talk and chat pages.
        UiWindows.until { UiWindows.texts().containsAll(listOf("In this channel", "Talk", "Chat")) && UiWindows.texts().count { it == "Ops" } == 2 }
    }
}
