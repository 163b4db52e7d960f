package app.voice;

import Zd.L_2;
import Zd.a0_2;
import Zd.b0_2;
import Zd.c0_2;
import Zd.g_2;
import player.VoicePlayer;

/**
 * Maps player callbacks to one observable state. Only this class calls setValue; readers go
 * through getVoicePlayerState.
 */
public final class VoicePlayerStateHolder implements VoicePlayer.PlaybackListener {

    private final L_2<VoicePlayerState> _voicePlayerState =
            c0_2.a(VoicePlayerState.InitState.INSTANCE);
    private final a0_2<VoicePlayerState> voicePlayerState =
            g_2.a((b0_2) _voicePlayerState);

    public final a0_2<VoicePlayerState> getVoicePlayerState() {
        return this.voicePlayerState;
    }

    @Override
    public final void onReady(Long messageNo) {
        // Singleton state: messageNo is overwritten on the one shared instance. Equals ignores
        // messageNo, so only the kind of state tells values apart.
        VoicePlayerState state = VoicePlayerState.ReadyState.INSTANCE;
        state.setMessageNo(messageNo);
        _voicePlayerState.setValue(state);
    }

    @Override
    public final void onEnd(Long messageNo) {
        VoicePlayerState state = VoicePlayerState.EndState.INSTANCE;
        state.setMessageNo(messageNo);
        _voicePlayerState.setValue(state);
    }

    @Override
    public final void onError(Long messageNo) {
        VoicePlayerState state = VoicePlayerState.ErrorState.INSTANCE;
        state.setMessageNo(messageNo);
        _voicePlayerState.setValue(state);
    }

    @Override
    public final void onPause(Long messageNo) {
        VoicePlayerState state = VoicePlayerState.PauseState.INSTANCE;
        state.setMessageNo(messageNo);
        _voicePlayerState.setValue(state);
    }

    @Override
    public final void onBuffering(Long messageNo) {
        VoicePlayerState state = VoicePlayerState.BufferingState.INSTANCE;
        state.setMessageNo(messageNo);
        _voicePlayerState.setValue(state);
    }

    @Override
    public final void onPlay(Long messageNo, long playTime) {
        // Created per call because each update carries its own playTime.
        VoicePlayerState state = new VoicePlayerState.PlayState(playTime);
        state.setMessageNo(messageNo);
        _voicePlayerState.setValue(state);
    }
}
