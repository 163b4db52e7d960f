/*
 * Turns the player's callbacks into a StateFlow of VoicePlayerState, starting at InitState. Each
 * callback stamps its messageNo onto a state and then publishes that state. Outside code receives
 * only a read-only view, so no caller other than the callbacks can change the state.
 */
package app.voice;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import player.VoicePlayer;

public final class VoicePlayerStateHolder implements VoicePlayer.PlaybackListener {

    private final MutableStateFlow<VoicePlayerState> _voicePlayerState =
            StateFlowKt.MutableStateFlow(VoicePlayerState.InitState.INSTANCE);
    /**
     * A read-only wrapper over _voicePlayerState, so observers see every value set through the
     * callbacks but cannot set values themselves.
     */
    private final StateFlow<VoicePlayerState> voicePlayerState =
            FlowKt.asStateFlow(_voicePlayerState);

    public final StateFlow<VoicePlayerState> getVoicePlayerState() {
        return this.voicePlayerState;
    }

    @Override
    public final void onReady(Long messageNo) {
        VoicePlayerState state = VoicePlayerState.ReadyState.INSTANCE;
        // messageNo is set before the value is published, so an observer never sees the new state
        // with the previous message still on it.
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
        // A fresh object is needed because playTime differs between calls; the other callbacks
        // reuse a shared singleton.
        VoicePlayerState state = new VoicePlayerState.PlayState(playTime);
        state.setMessageNo(messageNo);
        _voicePlayerState.setValue(state);
    }
}
