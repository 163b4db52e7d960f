/*
 * Checks chat data types under Robolectric against literal inputs: system messages rendered from
 * JSON, STT message extras and channel extras parsed from strings, a quit response's status flags,
 * and a shared file's type, name and size read through a content provider. Each test builds its
 * objects directly and packs several fields into a Triple or list, so one assertion covers a whole
 * case.
 */
package com.rennedex.works.feature.message.chat.data

import android.app.Application
import android.net.Uri
import app.chat.fileinfo.ChannelExtrasParser
import com.rennedex.works.feature.message.channel.api.PhotoProvider
import com.rennedex.works.feature.message.channel.data.QuitResponse
import com.rennedex.works.feature.message.chat.data.cloud.ExternalShareFileItem
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.data.message.system.InviteSystemExtMessage
import com.rennedex.works.feature.message.chat.data.message.system.QuitSystemExtMessage
import com.rennedex.works.feature.message.chat.data.message.system.RenameSystemExtMessage
import com.rennedex.works.feature.message.chat.ui.data.MessageBubbleType
import com.rennedex.works.feature.message.chat.ui.data.MessageType
import com.rennedex.works.feature.message.utils.ChatMessageUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatDataTest {
    /**
     * The Robolectric application, passed as the Context to the rendering and file-item code.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun systemMessagesNameTheirUsersInTheDevicesLanguage() {
        val invite = ChatMessageUtils.fromJson(
            InviteSystemExtMessage::class.java,
            """{"inviter":{"id":1001,"name":"Kim","i18nNames":[{"language":"ko_KR","name":"김민지"}]},""" +
                """"activeUserList":[{"id":1002,"name":"Lee"},{"id":1003}],"extraUserCount":2}""",
        )!!
        // With the default locale the inviter's plain name is expected; only the active user that
        // has a name appears, and extraUserCount 2 becomes "2 others".
        assertEquals("Kim invited Lee and 2 others.", invite.toSystemMessageString(app))
        val locale = Locale.getDefault()
        // Under ko_KR the inviter's i18nNames entry for that language is expected to win; the
        // finally block restores the old default so later tests are not affected.
        Locale.setDefault(Locale.KOREA)
        try {
            assertEquals("김민지 invited Lee and 2 others.", invite.toSystemMessageString(app))
        } finally {
            Locale.setDefault(locale)
        }
        // With no away users, and for a rename built with null first and an empty name, the text
        // falls back to "(Unknown)", and the empty name gives the "reset" wording.
        val quit = ChatMessageUtils.fromJson(QuitSystemExtMessage::class.java, """{"awayUserList":[]}""")!!
        assertEquals("(Unknown) left the channel.", quit.toSystemMessageString(app))
        assertEquals("(Unknown) reset the channel name.", RenameSystemExtMessage(null, 7, "").toSystemMessageString(app))
    }

    @Test
    fun sttExtrasAndChannelExtrasAreParsed() {
        // Type 50 is expected to map to MessageType.STT, with resourcepath and recordtime read
        // from the extension JSON into sttExtMessage.
        val stt = ChatMessage(type = 50, extMessage = """{"resourcepath":"/voice/1","recordtime":4200}""")
            .toUiState(MessageBubbleType.DEFAULT, isVisibleHeaderTime = true)
        assertEquals(Triple(MessageType.STT, "/voice/1", 4200L), Triple(stt.type, stt.sttExtMessage?.resourcePath, stt.sttExtMessage?.recordtime))

        // mediaCall is itself a JSON string nested inside the outer object, so its quotes are
        // escaped.
        val extras = ChannelExtrasParser.parseExtras(
            """{"PTT_TTS":"1","PTT_RESTRICTED_USE":"x","mediaCall":"{\"gcMemberCount\":\"3\",\"gcStartUserNo\":\"\",\"pttInstance\":\"ptt-1\"}"}""",
        )
        // Expected: "1" gives true, the non-numeric "x" gives 0, "3" gives 3, the empty
        // gcStartUserNo gives 0L, and pttInstance is copied as it stands.
        assertEquals(listOf(true, 0, 3, 0L, "ptt-1"), with(extras) { listOf(pttTtsAvailable, pttRestrictedUse, groupCallMemberCount, groupCallStartUserNo, pttInstance) })
    }

    @Test
    fun anUnauthorizedAnswerIsNeitherSuccessNorFailure() {
        // Despite code 200, only isAuthenticationFail is expected to be true here, so the message
        // text counts as well as the code.
        val unauthorized = QuitResponse(200, "Unauthorized")
        assertEquals(listOf(false, false, true, false), with(unauthorized) { listOf(isSuccess, isFailed, isAuthenticationFail, isRestrictedExternalFail) })
        // A 401 carrying this message text is expected to count as the restricted-external case.
        assertEquals(true, QuitResponse(401, "no worksat(external) authorization").isRestrictedExternalFail)
    }

    @Test
    fun aSharedFileTakesItsTypeNameAndSizeFromItsProvider() {
        // Registers PhotoProvider under the authority "test.photos" so the content URI below
        // resolves to it.
        Robolectric.setupContentProvider(PhotoProvider::class.java, "test.photos")
        val item = ExternalShareFileItem(Uri.parse("content://test.photos/1"), app)
        assertEquals(Triple("image/png", "team.png", PhotoProvider.file.length()), Triple(item.mimeType, item.filename, item.size))
        val unknown = ExternalShareFileItem(Uri.parse("content://nobody/2"), app)
        // A URI whose authority has no provider is expected to give an empty type and name and
        // size 0 rather than throw.
        assertEquals(Triple("", "", 0L), Triple(unknown.mimeType, unknown.filename, unknown.size))
    }
}
