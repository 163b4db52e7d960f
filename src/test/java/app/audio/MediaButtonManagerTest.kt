/*
 * Checks MediaButtonManager against a DeviceRig. After init the app holds an audio-focus request
 * and a media session. Play/pause and headset-hook presses toggle the rig's engine between talking
 * and waiting, and the session's playback state follows. press reaches the platform session's
 * callback through private fields and sends each key down and then up, then idles the rig's
 * session so the engine can react.
 */
package app.audio

import android.content.Intent
import android.media.AudioManager
import android.media.session.MediaSession
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import ptt.device.DeviceRig

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaButtonManagerTest {
    private val rig = DeviceRig()
    /**
     * init runs at construction, so audio focus is already requested when a test starts.
     */
    private val manager = MediaButtonManager(rig.listener).apply { init(rig.app) }
    /**
     * Read by reflection from the private mediaSession field, so renaming that field breaks this
     * line.
     */
    private val session: MediaSessionCompat = ReflectionHelpers.getField(manager, "mediaSession")

    @After
    fun close() {
        // The manager is released before the rig is closed.
        manager.release()
        rig.close()
    }

    /** The system's dispatch of a media button to the session's callback. */
    private fun press(keyCode: Int) {
        // Two wrapper levels: the compat session's platform callback holds the
        // MediaSession.Callback in its own mCallback field.
        val platformCallback: Any = ReflectionHelpers.getField(session.mediaSession as MediaSession, "mCallback")
        val callback: MediaSession.Callback = ReflectionHelpers.getField(platformCallback, "mCallback")
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            callback.onMediaButtonEvent(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(action, keyCode)))
        }
        rig.session.idle()
    }

    @Test
    fun playPauseTogglesTheTalkAndThePlaybackState() {
        assertNotNull(shadowOf(rig.app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest)
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        // The engine's state is awaited with until rather than read straight after press.
        rig.until { rig.engine.audioState.value == State.TALKING }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.controller.playbackState.state)
        // HEADSETHOOK acts as the same toggle, taking the engine from talking back to waiting.
        press(KeyEvent.KEYCODE_HEADSETHOOK)
        rig.until { rig.engine.audioState.value == State.WAITING }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session.controller.playbackState.state)
    }
}
