/*
 * Drives DefaultDeviceActionListener through a DeviceRig whose engine has joined channel 42. Each
 * step waits on the engine's audio state to see a press take effect. With no gesture set, presses
 * act as hold to talk. Tap to talk and the media button are checked as toggles.
 */
package ptt.device

import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager
import com.rennedex.works.feature.ptt.ui.setting.PttTalkGestureType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DefaultDeviceActionListenerTest {
    private val rig = DeviceRig()

    @After
    fun close() = rig.close()

    @Test
    fun holdToTalkTalksWhileTheButtonIsDown() {
        rig.listener.onPressed()
        rig.until { rig.engine.audioState.value == PttAudioPluginManager.State.TALKING }
        // The server also records this user as holding channel 42's floor.
        assertTrue(rig.talking)
        rig.listener.onReleased()
        rig.until { rig.engine.audioState.value == PttAudioPluginManager.State.WAITING }
    }

    @Test
    fun tapToTalkTogglesOnEachPressAndIgnoresTheRelease() {
        rig.gestures.setGestureType(PttTalkGestureType.TAP_TO_TALK)
        rig.listener.onPressed()
        rig.listener.onReleased()
        rig.until { rig.engine.audioState.value == PttAudioPluginManager.State.TALKING }
        // The pause gives a release time to act. The state must still be TALKING afterwards, which
        // shows the release was ignored under tap to talk.
        Thread.sleep(300)
        rig.session.idle()
        assertEquals(PttAudioPluginManager.State.TALKING, rig.engine.audioState.value)
        rig.listener.onPressed()
        rig.until { rig.engine.audioState.value == PttAudioPluginManager.State.WAITING }
    }

    @Test
    fun aMediaButtonTogglesTheTalkWhateverTheGesture() {
        // No gesture is set here, yet each media button press flips the talk state.
        rig.listener.onMediaButtonPressed()
        rig.until { rig.engine.audioState.value == PttAudioPluginManager.State.TALKING }
        rig.listener.onMediaButtonPressed()
        rig.until { rig.engine.audioState.value == PttAudioPluginManager.State.WAITING }
    }
}
