/*
 * Receives audio focus changes and hands each change code straight to
 * MediaButtonManager.Companion.logAudioFocusChange.
 */
package app.audio;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(final int focusChange) {
        MediaButtonManager.Companion.logAudioFocusChange(focusChange);
    }
}
