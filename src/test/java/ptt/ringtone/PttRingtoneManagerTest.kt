/*
 * Checks which tone PttRingtoneManager plays for each mic event and engine state. Robolectric's
 * create listener catches every MediaPlayer the manager makes. Each started player's data source
 * is then mapped back to its PttRingtoneType.
 */
package ptt.ringtone

import android.net.Uri
import com.rennedex.works.feature.ptt.PttEngine.PttEngineState
import com.rennedex.works.feature.ptt.event.PttEngineMicEvent
import com.rennedex.works.feature.ptt.ringtone.PttRingtoneType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import start.AppStartRunner
import java.util.Collections

/** The tones on the app's host, which tells the device's player (Robolectric's) the app's media. */
@RunWith(AppStartRunner::class)
class PttRingtoneManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Maps each tone's raw resource URI, as a DataSource, to its type, so played() can name the
     * tone of any player. getValue throws for a source that is not one of the tones.
     */
    private val sources = PttRingtoneType.entries.associateBy {
        DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${it.rawRes}"))
    }

    @Test
    fun micEventsAndEngineStatesPlayTheirTones() {
        // The disconnect tone arrives later (the test polls for it below), so the list is
        // synchronized.
        val players = Collections.synchronizedList(mutableListOf<ShadowMediaPlayer>())
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Only players in STARTED count, kept in the order they were created.
        fun played() = players.filter { it.state == ShadowMediaPlayer.State.STARTED }.map { sources.getValue(it.dataSource) }

        val manager = PttRingtoneManager(app)
        manager.onMicEvent(PttEngineMicEvent.MicAcquireSuccess)
        manager.onMicEvent(PttEngineMicEvent.MicAcquireFail())
        manager.onMicEvent(PttEngineMicEvent.MicReleaseSuccess)
        manager.onMicEvent(PttEngineMicEvent.MicReleaseFail())
        manager.onEngineStateChanged(PttEngineState.CONNECTING)
        // Four mic events and CONNECTING give three tones. The release failure and CONNECTING add
        // none, and the release success plays RELEASE_MIC.
        assertEquals(
            listOf(PttRingtoneType.ACQUIRE_MIC_SUCCESS, PttRingtoneType.ACQUIRE_MIC_FAIL, PttRingtoneType.RELEASE_MIC),
            played(),
        )

        players.clear()
        manager.onEngineStateChanged(PttEngineState.DISCONNECTED_BY_EXTERNAL)
        // A repeated identical state adds no second tone: the expected list holds one
        // DISCONNECTED_BY_EXTERNAL.
        manager.onEngineStateChanged(PttEngineState.DISCONNECTED_BY_EXTERNAL)
        // Waits up to 2 s for the first player. The extra 100 ms lets any duplicate tone show up
        // before CONNECTED is sent.
        val end = System.currentTimeMillis() + 2_000
        while (players.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(5)
        Thread.sleep(100)
        manager.onEngineStateChanged(PttEngineState.CONNECTED)
        assertEquals(listOf(PttRingtoneType.DISCONNECTED_BY_EXTERNAL, PttRingtoneType.CONNECT), played())
    }
}
