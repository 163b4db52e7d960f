package app.adapter;

import Zd.P_2;
import Zd.a0_2;

import com.rennedex.works.feature.ptt.PttEngine;
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.ChannelLimitedFlowMerge;

import app.ptt2.PttTalkEventBus;
import ptt.api.PttInterface;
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
        return engine.loadMessageIds(str, continuation);
    }

    @Override
    public final Unit startRecording(String str, long j, String str2) {
        pttRecorder.joinChannel(j, str, str2);
        return Unit.INSTANCE;
    }

    @Override
    public final Unit stopRecording() {
        // stopRecording leaves normally; cancelRecording below uses forceLeaveChannel instead.
        pttRecorder.leaveChannel();
        return Unit.INSTANCE;
    }

    @Override
    public final Unit cancelRecording() {
        pttRecorder.forceLeaveChannel();
        return Unit.INSTANCE;
    }

    // Merges the talk event flow with the audio plugin state flow.
    public final ChannelLimitedFlowMerge createPttStateFlow() {
        P_2 events = PttTalkEventBus.getEvents();
        PttMessageFlowMapper pttMessageFlowMapper = new PttMessageFlowMapper(events);
        PttEngine engine = this.engine;
        a0_2<PttAudioPluginManager.State> pluginState = engine.getAudioPluginState();
        // Talk events and audio plugin state are combined into one stream. Each upstream is
        // collected concurrently and neither waits for the other.
        Flow[] flows = {pttMessageFlowMapper, new PttStateFlowMapper(pluginState, engine)};
        int defaultConcurrency = Zd.w_2.a;
        Iterable iterable = ArraysKt.asIterable(flows);
        // -2 is Channel.BUFFERED, the default buffer size. With SUSPEND, a full buffer suspends
        // the producing upstream instead of dropping values.
        return new ChannelLimitedFlowMerge<>(iterable, EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND);
    }
}
