/*
 * Forwards each WebRTC stats report from the collector into the peer connection's stats flow,
 * making it the flow's current value.
 */
package ptt.peer;

import navercloud.webrtc.RTCStatsCollectorCallback;
import navercloud.webrtc.RTCStatsReport;

public final class RtcStatsCallback implements RTCStatsCollectorCallback {
    public final PttPeerConnection viewModel;
    public RtcStatsCallback(final PttPeerConnection viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onStatsDelivered(final RTCStatsReport report) {
        this.viewModel.getStatsFlow().setValue(report);
    }
}
