/*
 * Adds an ICE candidate to the plugin's peer connection and sends its SDP fields through the
 * plugin.
 */
package ptt.audiobridge

import navercloud.webrtc.IceCandidate

class PttIceCandidateJob(
    private val plugin: PttAudioPlugin,
    private val candidate: IceCandidate
) {
    suspend fun run() {
        plugin.peerConnection?.addIceCandidate(candidate)
        // Runs even when no peer connection exists.
        plugin.sendIceCandidate(
            candidate = candidate.sdp,
            sdpMid = candidate.sdpMid,
            sdpMLineIndex = candidate.sdpMLineIndex
        )
    }
}
