/*
 * Checks the adapters that turn chat members, talk events and the signed-in account into the
 * values the PTT sheet uses. Each is given plain inputs: a flow of chat users, a replaying flow of
 * talk events, and an account manager with no account signed in.
 */
package app.adapter

import android.app.Application
import app.login2.ActiveAccountManager
import app.ptt2.TalkState
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.message.chat.data.member.ChatUser
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import member.Member
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.AccountPreferences
import session.TalkState as SheetTalkState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdaptersTest {
    @Test
    fun chatUsersBecomeMembersWithEmptyTextForMissingFields() = runBlocking {
        val users = MutableStateFlow(listOf(ChatUser(domainId = 1, userId = "1002", name = null, photoHash = null, position = null)))
        // Null name, photo hash and position come back as empty text, and user id "1002" comes
        // back as 1002L.
        assertEquals(listOf(Member("", 1, 1002L, "", "")), MemberListFlow(users).first())
    }

    @Test
    fun talkEventsEnableTheTalkButtonOnlyWhenNobodyTalks() = runBlocking {
        // A replay of 3 keeps all three events for the mapper, which subscribes after they are
        // emitted; take(3) then ends collection.
        val events = MutableSharedFlow<TalkState>(replay = 3)
        events.emit(TalkState.OtherMemberTalking(1002, null))
        events.emit(TalkState.TtsTalking(1003, null))
        events.emit(TalkState.NobodyTalking)
        assertEquals(listOf(SheetTalkState.Disabled, SheetTalkState.Disabled, SheetTalkState.Enabled),
            PttMessageFlowMapper(events).take(3).toList())
    }

    @Test
    fun withNoSignedInAccountTheAccountAdaptersGiveTheirEmptyValues() {
        val context = RuntimeEnvironment.getApplication()
        // Started before ActiveAccountManager is created from the same context.
        LoginKit.start(context)
        val accounts = ActiveAccountManager(context, AccountPreferences(context))
        // With no account, the count and the account id are both -1.
        assertEquals(-1, ProfileDetailsAdapter(accounts).count)
        assertEquals(emptyList<String>(), ProfileDetailsAdapter(accounts).names)
        assertEquals(-1, ConnectionCredentials(accounts).accountId)
        assertFalse(UserSessionAdapter(accounts).isActive)
        assertEquals("", AuthSessionAdapter(accounts).cookie)
    }
}
