/*
 * Checks that a tap on the screen centre, where the single member's picture sits, reaches
 * onMemberClick only while connected is true. Changing the snapshot state and idling the screen
 * recomposes the list.
 */
package ptt.talk.ui

import android.app.Application
import android.view.MotionEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import member.Member
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ptt.ComposeScreen

/** The sheet's row of connected members: a tap on a member's picture hands on (domain, user). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectedMemberListTest {
    @Test
    fun aTappedMemberIsHandedOnByDomainAndUserWhileTheListIsShown() {
        val clicked = mutableListOf<Pair<Int, Long>>()
        // This is snapshot state, so setting it below recomposes the content.
        var shown by mutableStateOf(true)
        // The member is built with 3 and 7L, which the click must hand back as the pair 3 to 7L.
        val members = listOf(Member("Staff", 3, 7L, "", "Ann").toUiState(true))
        val screen = ComposeScreen {
            // The Box centres the list, so a touch at the screen centre lands on the one member.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                ConnectedMemberList(connected = shown, connectedMember = members, onMemberClick = { clicked += it })
            }
        }
        screen.touch(MotionEvent.ACTION_DOWN)
        screen.touch(MotionEvent.ACTION_UP)
        assertEquals(listOf(3 to 7L), clicked)

        // Hides the list. The idle that follows lets the recomposition finish before the next tap.
        shown = false
        screen.idle()
        screen.touch(MotionEvent.ACTION_DOWN)
        screen.touch(MotionEvent.ACTION_UP)
        // Still one click: with connected false the tap reaches no member.
        assertEquals(1, clicked.size)
    }
}
