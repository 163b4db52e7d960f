package ptt.ringtone

import android.net.Uri
import com.rennedex.works.feature.ptt.PttEngine.PttEngineState
import com.rennedex.works.feature.ptt.event.PttEngineMicEvent
import com.rennedex.works.feature.ptt.ringtone.PttRingtoneType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PttRingtoneManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sources = PttRingtoneType.entries.associateBy {
        DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${it.rawRes}"))
    }

    @Test
    fun micEventsAndEngineStatesPlayTheirTones() {
        // The speaker is a device: Robolectric's player, told each tone's length.
        sources.keys.forEach { ShadowMediaPlayer.addMediaInfo(it, ShadowMediaPlayer.MediaInfo(150, 0)) }
        val players = Collections.synchronizedList(mutableListOf<ShadowMediaPlayer>())
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        fun played() = players.filter { it.state == ShadowMediaPlayer.State.STARTED }.map { sources.getValue(it.dataSource) }

        val manager = PttRingtoneManager(app)
        manager.onMicEvent(PttEngineMicEvent.MicAcquireSuccess)
        manager.onMicEvent(PttEngineMicEvent.MicAcquireFail())
        manager.onMicEvent(PttEngineMicEvent.MicReleaseSuccess)
        manager.onMicEvent(PttEngineMicEvent.MicReleaseFail())
        manager.onEngineStateChanged(PttEngineState.CONNECTING)
        assertEquals(
            listOf(PttRingtoneType.ACQUIRE_MIC_SUCCESS, PttRingtoneType.ACQUIRE_MIC_FAIL, PttRingtoneType.RELEASE_MIC),
            played(),
        )

        players.clear()
        manager.onEngineStateChanged(PttEngineState.DISCONNECTED_BY_EXTERNAL)
        manager.onEngineStateChanged(PttEngineState.DISCONNECTED_BY_EXTERNAL)
        val end = System.currentTimeMillis() + 2_000
        while (players.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(5)
        Thread.sleep(100)
        manager.onEngineStateChanged(PttEngineState.CONNECTED)
        assertEquals(listOf(PttRingtoneType.DISCONNECTED_BY_EXTERNAL, PttRingtoneType.CONNECT), played())
    }
}
