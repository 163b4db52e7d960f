/*
 * Runs the launcher's create-channel path against a stub backend, with a chat user kit for user
 * 1001 supplying the client, engine and repository that the joiner wraps. Each test goes through
 * pick, which awaits launchCreateChannel. It passes a selector activity that is built but not
 * started, and a fake result launcher that only records intents. A null channel number must give
 * one setting-screen intent, with the picks split by kind into the extra store. A real number must
 * join the picks on the server and finish the selector with OK, or with CANCELED and the server's
 * error code.
 */
package app.adapter

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import app.channel.join.MessageChannelJoiner
import backend.ChatRoutes
import backend.StubBackend
import chat.ChatUserKit
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.message.setting.MessageChannelSettingActivity
import extras.ExtraStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The contact selector's hand-on for a new channel or an existing one (what PttAppComponent gives it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelSettingLauncherTest {
    /**
     * Started at construction, and JUnit makes a new instance per test, so each test has its own
     * stub server; close stops it after each one.
     */
    private val backend = StubBackend().start()
    /**
     * Typed view of the stub server's chat state, read to check who joined a channel.
     */
    private val server = backend.service<ChatRoutes>()
    private val kim = ChatUserKit(RuntimeEnvironment.getApplication(), backend, 1001)
    private val launcher = ChannelSettingLauncher(MessageChannelJoiner(kim.channelClient, kim.engine, kim.channelRepository))
    /**
     * Built but never taken through its lifecycle, the selector only receives setResult and
     * finish, which the tests read through its shadow.
     */
    private val selector = Robolectric.buildActivity(ContactSelectorActivity::class.java).get()
    private val launched = mutableListOf<Intent>()
    /**
     * Records every intent instead of starting anything, so a test can assert what would have
     * opened. The contract getter throws, so any use of it fails the test.
     */
    private val activityLauncher = object : ActivityResultLauncher<Intent>() {
        override fun launch(input: Intent, options: ActivityOptionsCompat?) { launched += input }
        override fun unregister() {}
        override val contract: ActivityResultContract<Intent, *> get() = throw UnsupportedOperationException()
    }

    @After
    fun close() = backend.close()

    /**
     * The selector is passed both as the context and as the activity to finish, and the picks go
     * in argument order. runBlocking waits for the suspend call, including any server round trip.
     */
    private fun pick(channelNo: String?, vararg picked: Selectee) =
        runBlocking { launcher.launchCreateChannel(selector, channelNo, activityLauncher, picked.toList(), selector) }

    @Test
    fun aNewChannelOpensItsSettingWithThePickedPeopleByKind() {
        // Four picks of three kinds. The two domain contacts become join keys in pick order, group
        // 7 goes to the DL list and domain group 9 to the domain-group list, each as a Long.
        pick(null, Selectee(ContactsType.DOMAIN_CONTACT, domainId = 1, no = 1002), Selectee(ContactsType.GROUP, no = 7),
            Selectee(ContactsType.DOMAIN_GROUP, no = 9), Selectee(ContactsType.DOMAIN_CONTACT, domainId = 1, no = 1003))
        // single() also checks that exactly one intent was launched.
        assertEquals(MessageChannelSettingActivity::class.java.name, launched.single().component!!.className)
        assertEquals(1, launched.single().getIntExtra("EXTRA_SETTING_TYPE", 0))
        // The lists are read from ExtraStore under these keys rather than from the intent's
        // extras.
        assertEquals(listOf(MessageJoinUserKey(1, 1002), MessageJoinUserKey(1, 1003)), ExtraStore.get<List<*>>("EXTRA_JOIN_USER_LIST"))
        assertEquals(listOf(7L), ExtraStore.get<List<*>>("EXTRA_DL_NO_LIST"))
        assertEquals(listOf(9L), ExtraStore.get<List<*>>("EXTRA_DOMAIN_GROUP_NO_LIST"))
    }

    @Test
    fun peoplePickedForAnExistingChannelJoinItAndTheSelectorConfirms() {
        // Creates the channel with 1002 through the client directly, so the launcher gets an
        // existing channel number; 1003 is not yet a member.
        val channelNo = runBlocking { kim.channelClient.joinChatChannel(null, listOf(MessageJoinUserKey(1, 1002)), null, null, "Ops", null).channelNo!! }
        pick(channelNo, Selectee(ContactsType.DOMAIN_CONTACT, domainId = 1, no = 1003))
        // The join shows up as member 1003 marked joined in the stub server's channel.
        assertEquals(true, server.channels.getValue(channelNo.toLong()).members.getValue(1003).joined)
        assertEquals(Activity.RESULT_OK, shadowOf(selector).resultCode)
        assertEquals(true, selector.isFinishing)
        // Joining an existing channel opens no setting screen.
        assertEquals(emptyList<Intent>(), launched)
    }

    @Test
    fun aRefusedJoinCancelsTheSelectorWithTheServersCode() {
        // An unknown channel and nobody but oneself picked: the server refuses.
        pick("999", Selectee(ContactsType.DOMAIN_CONTACT, domainId = 1, no = 1001))
        // A refused join still finishes the selector, but cancelled, and its result intent carries
        // the code the stub server returned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).resultCode)
        assertEquals(4001, shadowOf(selector).resultIntent.getIntExtra("JOIN_ERROR_CODE_INTENT_KEY", 0))
        assertEquals(true, selector.isFinishing)
    }
}
