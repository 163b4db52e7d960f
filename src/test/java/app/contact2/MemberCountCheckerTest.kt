package app.contact2

import account.AccountSession
import android.app.Activity
import app.contacts.contactsClient
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.entity.common.ContactsType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import message.UiWindows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The 200-member limit of a selection, counted here or, with org units and lists, by the contacts stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberCountCheckerTest {
    private val backend = StubBackend().start()
    private val session = LoginKit.session(backend)
    /**
     * User 1001 in domain 1, who is counted along with the picks.
     */
    private val me = object : AccountSession {
        override val userId = 1001L
        override val domainId = 1
    }
    /**
     * Cleared at the start of each check(), which then requires exactly one entry in it.
     */
    private val told = mutableListOf<Any>()
    private val checker = MemberCountChecker(Robolectric.buildActivity(Activity::class.java).get(), me, contactsClient { "NEO_SES=$session" }).apply {
        setListener(object : MemberCountChecker.Listener {
            override fun onCancel() {
                told += "allowed"
            }

            override fun showMessage(resId: Int, vararg formatArgs: Any) {
                // The resource id is followed by the format arguments, so an over-limit report
                // equals exceeded: [resource, "200"].
                told.add(listOf(resId) + formatArgs)
            }
        })
    }
    private val exceeded = listOf(R.string.ptt_big_channel_alert_select_exceeded, "200")

    @After
    fun close() = backend.close()

    /**
     * Ids run from from to from + count - 1. people(2, from = 1002) gives 1002 and 1003.
     */
    private fun people(count: Int, from: Long = 3000) = (from until from + count).map { Selectee(ContactsType.DOMAIN_CONTACT, no = it) }

    /** The check as the selector runs it, on the main thread; what the listener was told. */
    private fun check(users: List<Selectee>, units: List<Selectee> = emptyList(), domainGroups: List<Selectee> = emptyList()): Any {
        told.clear()
        @Suppress("OPT_IN_USAGE")
        val job = GlobalScope.launch(Dispatchers.Main) { checker.checkMemberCount(ArrayList(users), ArrayList(units), arrayListOf(), domainGroups) }
        UiWindows.until { job.isCompleted }
        return told.single()
    }

    @Test
    fun aUnitIsCountedByTheServerWithThePickedPeople() {
        val sales = listOf(Selectee(ContactsType.DOMAIN_GROUP, no = 10))
        // Unit 10 plus two picked people stays within the limit.
        assertEquals("allowed", check(people(2, from = 1002), sales))
        // The unit grows past the limit.
        repeat(199) { backend.auth.addUser("user$it@alpha.example", "secret", orgUnitId = 10) }
        assertEquals(exceeded, check(people(2, from = 1002), sales))
        // The server can't be asked.
        LoginKit.signOut(backend, session)
        // Signed out, the server can't be asked. The failure message comes with no arguments.
        assertEquals(listOf(R.string.ptt_failed_to_check_number_of_channel), check(people(1), sales))
    }

    @Test
    fun withoutUnitsThePeopleAreCountedHereWithTheUser() {
        LoginKit.signOut(backend, session)
        // 199 others, the user and a repeat: 200.
        assertEquals("allowed", check(people(199) + people(1) + people(1, from = 1001)))
        // 200 others plus the user make 201.
        assertEquals(exceeded, check(people(200)))
        // Domain groups are counted here like people when no units are picked: 201 exceeds the
        // limit.
        assertEquals(exceeded, check(emptyList(), domainGroups = people(201)))
    }
}
