package messagechannel.setting

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.channel.join.MessageChannelJoiner
import app.channel.photo.ChannelPhotoUploader
import backend.ChatRoutes
import backend.CloudRoutes
import backend.StubBackend
import chat.ChatUserKit
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.message.setting.MessageChannelSettingActivity
import extras.ExtraStore
import kotlinx.coroutines.runBlocking
import message.UiWindows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** MessageChannelSettingActivity creating and renaming channels on the chat and cloud stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config
class MessageChannelSettingJobTest {
    private val backend = StubBackend().start()
    private val server = backend.service<ChatRoutes>()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val kim = ChatUserKit(app, backend, 1001)

    init {
        UiWindows.start()
        kim.engine.attach()
    }

    @After
    fun close() {
        kim.engine.release()
        backend.close()
        UiWindows.stop()
    }

    /** The activity as a launcher starts it, with the view model that the graph's factory makes for it. */
    private fun open(intent: Intent, members: List<MessageJoinUserKey> = emptyList()): MessageChannelSettingActivity {
        ExtraStore.put("EXTRA_JOIN_USER_LIST", ArrayList(members))
        val controller = Robolectric.buildActivity(MessageChannelSettingActivity::class.java, intent)
        ViewModelProvider(controller.get(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = MessageChannelSettingViewModel(
                app, ChannelPhotoUploader(kim.channelClient, kim.cloudClient, kim.account), kim.channelRepository,
                MessageChannelJoiner(kim.channelClient, kim.engine, kim.channelRepository),
            ) as T
        })[MessageChannelSettingViewModel::class.java]
        return controller.setup().get().also { UiWindows.until { UiWindows.texts().isNotEmpty() } }
    }

    private fun create(members: List<MessageJoinUserKey>) =
        open(Intent(app, MessageChannelSettingActivity::class.java).putExtra("EXTRA_SETTING_TYPE", 1), members)

    @Test
    fun aNewChannelIsMadeWithItsTitleMembersAndADefaultPhoto() {
        val screen = create(listOf(MessageJoinUserKey(1, 1002)))
        UiWindows.type("Night shift")
        UiWindows.click("Create")
        UiWindows.until { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val channel = server.channels.getValue(shadowOf(screen).resultIntent.getStringExtra("EXTRA_CHANNEL_NO")!!.toLong())
        assertEquals(listOf("Night shift", listOf(1001L, 1002L)), listOf(channel.title, channel.members.keys.toList()))
        // The photo was uploaded to the cloud under the path that the channel keeps.
        assertEquals(true, backend.service<CloudRoutes>().files.containsKey(channel.photoPath!!.trim('/')))
    }

    @Test
    fun aChannelWithNoOneToInviteIsRefusedWithItsMessage() {
        val screen = create(emptyList())
        UiWindows.type("Alone")
        UiWindows.click("Create")
        UiWindows.until { "None of the chosen members can use PTT." in UiWindows.texts() }
        assertEquals(false, screen.isFinishing)
    }

    @Test
    fun aChannelIsRenamedInPlace() {
        val no = runBlocking { kim.channelClient.joinChatChannel(null, listOf(MessageJoinUserKey(1, 1002)), null, null, "Ops", "/channel-photo/p1").channelNo!!.toLong() }
        val screen = open(
            Intent(app, MessageChannelSettingActivity::class.java).putExtra("EXTRA_SETTING_TYPE", 2)
                .putExtra("EXTRA_CHANNEL_NO", no).putExtra("EXTRA_PHOTO_PATH", "/channel-photo/p1").putExtra("extra_title", "Ops"),
        )
        UiWindows.type("Ops night")
        UiWindows.click("Done")
        UiWindows.until { screen.isFinishing }
        assertEquals(listOf("Ops night", "/channel-photo/p1"), server.channels.getValue(no).let { listOf(it.title, it.photoPath) })
    }
}
