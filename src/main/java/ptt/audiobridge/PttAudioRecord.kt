/*
 * Runs a recording session on a Janus record-and-play plugin handle. start opens the session,
 * starts its keep-alive and attaches the handle. startRecord sends a local offer inside a record
 * request and applies the returned answer. stopRecord sends a stop request, then a hangup, then
 * closes the peer connection. The record and stop requests need the session and handle ids that
 * start sets, so start must run first. Plugin events that report a finished result are forwarded
 * as RECORD_DONE.
 */
package ptt.audiobridge

import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent
import janus.HangupRequest
import janus.request.JanusRecordRequest
import janus.request.JanusStopRequest
import navercloud.webrtc.PeerConnection
import navercloud.webrtc.SessionDescription
import org.json.JSONObject
import ptt.peer.PeerConnectionFactoryHolder
import ptt.signaling.PttSignalingManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PttAudioRecord(
    context: PeerConnectionFactoryHolder,
    signalingManager: PttSignalingManager
) : PttAudioPlugin(context, signalingManager) {
    var channelNo : Long? = null
    var recordingId : Long? = null
        private set

    private val pluginIdentifier: String = "janus.plugin.recordplay"
    private val pluginPostfix: String = "recorder"
    override val pluginName: String get() = pluginIdentifier
    override val pluginTag: String get() = pluginPostfix

    override fun onPluginEvent(json: JSONObject?) {
        json?.let {
            val data = it.optJSONObject("data")
            data?.let {
                // Only an event whose result is "done" is forwarded; every other plugin event is
                // ignored.
                if (data.optString("recordplay") == "event" && data.optString("result") == "done") {
                    sendPttAudioPluginEvent(PttAudioPluginEvent.RECORD_DONE)
                }
            }
        }
    }

    suspend fun sendRecordStart(description: SessionDescription) : Pair<String, Long>? {
        val sessionId = sessionId ?: return null
        val handleId = handleId ?: return null
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val date = Date(System.currentTimeMillis())
        // With channelNo 7 the name is "7_android_" followed by the 14-digit local timestamp; a
        // null channelNo gives the prefix "null_android_".
        val filename:String = "${channelNo}" + "_android_" + formatter.format(date)
        val request = JanusRecordRequest(
            sessionId,
            handleId,
            description.type.canonicalForm(),
            description.description,
            filename
        )

        // The reply is cast to a pair of answer SDP text and recording id; a failed request gives
        // null.
        return sendRequestSuspend(request).getOrNull() as Pair<String, Long>?
    }

    suspend fun sendRecordStop() : Boolean {
        val sessionId = sessionId ?: return false
        val handleId = handleId ?: return false
        val request = JanusStopRequest(sessionId, handleId)
        return (sendRequestSuspend(request).getOrNull() as Boolean?) ?: false
    }

    suspend fun start(): Boolean {
        startSession()
        startSessionKeepAlive()
        attach()
        return sessionId != null
    }

    suspend fun startRecord(): Boolean {
        createPeerConnection2()
        val peerConnection = peerConnection ?: return false
        // A closed connection cannot negotiate, so recording is refused at once.
        if (peerConnection.connection.connectionState() == PeerConnection.PeerConnectionState.CLOSED) return false

        // An offer failure throws here instead of returning false.
        val offer = peerConnection.createOffer().getOrThrow()
        val result = peerConnection.setLocalDescription(offer)
        if (result.isFailure) {
            return false
        }

        val answer = sendRecordStart(offer) ?: return false
        val (description, recordingId) = answer

        val answerDescription = SessionDescription(SessionDescription.Type.ANSWER, description)
        val remoteResult = peerConnection.setRemoteDescription(answerDescription)
        if (remoteResult.isFailure) {
            return false
        }

        // recordingId is set only after the remote answer is applied, so any earlier failure
        // leaves its previous value in place.
        this.recordingId = recordingId
        return true
    }

    suspend fun stopRecord(): Boolean {
        val result = sendRecordStop()
        // Hangup and closing happen only when the stop succeeded; otherwise the peer connection
        // stays open.
        if(result) {
            sessionId?.let { sessionId ->
                handleId?.let { handleId ->
                    sendRequest(HangupRequest(sessionId, handleId))
                }
            }
            closePeerConnection()
        }
        return result
    }

    suspend fun destroy() {
        stopRecord()
        stopSessionKeepAlive()
        // The connection is closed here even when stopRecord failed and skipped its own close.
        closePeerConnection()
    }
}
