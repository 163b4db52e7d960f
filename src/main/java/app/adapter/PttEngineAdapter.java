/*
 * Adapts PTT operations to PttInterface. Member id lookup goes to the engine, and the three
 * recording calls map onto joining, leaving and force-leaving channels on the service controller.
 * Talk state combines the global talk event bus with the engine's audio plugin state.
 */
package app.adapter;

import com.rennedex.works.feature.ptt.PttEngine;
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.ptt2.PttTalkEventBus;
import app.ptt.PttInterface;
import session.TalkState;
import ptt.service.PttServiceController;

// PttInterface backed by the PTT engine and the PTT service controller.
public final class PttEngineAdapter implements PttInterface {
    public final PttEngine engine;
    public final PttServiceController pttRecorder;

    public PttEngineAdapter(PttEngine pttEngine, PttServiceController pttServiceController) {
        this.engine = pttEngine;
        this.pttRecorder = pttServiceController;
    }

    @Override
    public final Object fetchMessageIds(String str, Continuation<? super List<Long>> continuation) {
        // Returns the engine's suspend result as is, including the suspended marker when the
        // lookup has to wait.
        return engine.fetchConnectedMemberIds(str, continuation);
    }

    @Override
    public final void startRecording(String str, long j, String str2) {
        // The arguments are reordered: the long becomes the first parameter of joinChannel,
        // followed by the two strings in their original order.
        pttRecorder.joinChannel(j, str, str2);
    }

    @Override
    public final void stopRecording() {
        pttRecorder.leaveChannel();
    }

    @Override
    public final void cancelRecording() {
        // Cancelling uses the forced leave, where stopRecording uses the normal leave.
        pttRecorder.forceLeaveChannel();
    }

    // Merges the talk event flow with the audio plugin state flow.
    @Override
    public final Flow<TalkState> getTalkState() {
        SharedFlow<app.ptt2.TalkState> events = PttTalkEventBus.getEvents();
        PttMessageFlowMapper pttMessageFlowMapper = new PttMessageFlowMapper(events);
        PttEngine engine = this.engine;
        StateFlow<PttAudioPluginManager.State> pluginState = engine.pluginEventReceiver();
        // Each mapper converts its own source into TalkState. The merged flow emits values from
        // both sources as they arrive, with no ordering between them. Only the plugin mapper is
        // given the engine.
        return FlowKt.merge(pttMessageFlowMapper, new PttStateFlowMapper(pluginState, engine));
    }
}
