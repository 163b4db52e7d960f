/*
 * Runs push-to-talk audio through the Janus audiobridge plugin. It opens a session and peer
 * connection, joins or creates one room per channel, and switches the microphone with mute and
 * unmute requests. It also turns plugin events into talk and join events on the shared event
 * buses. Every request needs sessionId and handleId, so start must run before joinGroup,
 * startTalking or stopTalking; without them the senders return false, null or an empty list. The
 * shared state is myChannelNo and currentTalkUserNo: room events whose room differs from
 * myChannelNo are dropped, and talker changes update currentTalkUserNo before a TalkState is
 * emitted.
 */
package ptt.audiobridge

import app.audioroom.ChangeAudioRoomRequest
import app.audioroom.CreateRoomRequest
import app.audioroom.ExistsRoomRequest
import app.audioroom.JoinRoomRequest
import app.audioroom.JoinRoomResult
import app.audioroom.LeaveRoomRequest
import app.audioroom.ListParticipantsRequest
import app.audioroom.MuteSelfRequest
import app.audioroom.PublishSdpRequest
import app.audioroom.UnmuteSelfRequest
import app.ptt2.PttJoinEventBus
import app.ptt2.PttJoinResult
import app.ptt2.PttTalkEventBus
import app.ptt2.TalkState
import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent
import com.rennedex.works.feature.ptt.plugin.data.PttJoinErrorType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import member.Member
import member.MemberListProvider
import navercloud.webrtc.PeerConnection
import navercloud.webrtc.SessionDescription
import org.json.JSONObject
import ptt.peer.PeerConnectionFactoryHolder
import profile.ProfileSessionProvider
import ptt.signaling.PttSignalingManager

class PttAudioBridge(
    private val pttAccountManager: ProfileSessionProvider,
    val pttMemberProvider: MemberListProvider,
    peerConnectionFactoryHolder: PeerConnectionFactoryHolder,
    signalingManager: PttSignalingManager
) : PttAudioPlugin(
    peerConnectionFactory = peerConnectionFactoryHolder,
    signalingManager = signalingManager
) {
    override val pluginName: String = AUDIO_BRIDGE_NAME

    override val pluginTag: String = ""

    /**
     * User number of the member last reported as talking, or null when nobody is. Leaving and
     * muted participants are compared with it, so NobodyTalking is sent only for the current
     * talker.
     */
    private var currentTalkUserNo: Long? = null

    /**
     * Room set by joinGroup; null means no room, and every room-scoped event is then ignored.
     */
    private var myChannelNo: Long? = null

    /**
     * Filled asynchronously by start. Until that finishes, talker lookups find no member and the
     * TalkState carries only the id.
     */
    var pttMemberList: List<Member> = emptyList()

    /**
     * Returns null instead of false when the session is missing or the request yields nothing, so
     * joinGroup can tell an unknown answer from a missing room and stop.
     */
    private suspend fun sendCheckAudioRoomExist(
        roomId: Long
    ): Boolean? {
        val request = ExistsRoomRequest(
            roomId = roomId,
            sessionId = sessionId ?: return null,
            handleId = handleId ?: return null
        )

        return sendRequestSuspend(request).getOrNull()
    }

    private suspend fun sendCreateAudioRoom(
        roomId: Long
    ): Boolean {
        val request = CreateRoomRequest(
            roomId = roomId,
            sessionId = sessionId ?: return false,
            handleId = handleId ?: return false
        )

        return sendRequestSuspend(request).getOrNull() ?: false
    }

    private suspend fun sendJoinAudioRoom(
        roomId: Long,
        userId: Long
    ): Boolean {
        val request = JoinRoomRequest(
            userId = userId,
            roomId = roomId,
            sessionId = sessionId ?: return false,
            handleId = handleId ?: return false
        )

        // Success records whoever is already talking in the room. Failure maps the error code to
        // PttJoinErrorType and emits JoinError. A request with no result returns false and emits
        // nothing.
        return when (val joinResult = sendRequestSuspend(request).getOrNull()) {
            is JoinRoomResult.Success -> {
                setCurrentTalker(joinResult.talkUserId)
                true
            }
            is JoinRoomResult.Failure -> {
                val audioRoomError = PttJoinErrorType.fromCode(joinResult.errorCode)

                sendPttJoinEvent(PttJoinResult.JoinError(audioRoomError))

                false
            }
            else -> false
        }
    }

    private suspend fun sendChangeAudioRoom(
        roomId: Long,
        userId: Long
    ): Boolean {
        val request = ChangeAudioRoomRequest(
            userId = userId,
            newRoomId = roomId,
            sessionId = sessionId ?: return false,
            handleId = handleId ?: return false
        )

        return sendRequestSuspend(request).getOrNull() ?: false
    }

    private suspend fun sendLeaveAudioRoom(): Boolean {
        val request = LeaveRoomRequest(
            sessionId = sessionId ?: return false,
            handleId = handleId ?: return false
        )

        return sendRequestSuspend(request).getOrNull() ?: false
    }

    /**
     * Negotiates SDP. It creates an offer, sets it as local, publishes it to the plugin and
     * applies the reply as the remote ANSWER. It does nothing when there is no peer connection or
     * the connection is closed, and getOrThrow propagates a failed offer to the caller.
     */
    suspend fun sendOffer() {
        val peerConnection = peerConnection ?: return

        if (peerConnection.connection.connectionState() == PeerConnection.PeerConnectionState.CLOSED) {
            return
        }

        val localSessionDescription = peerConnection.createOffer().getOrThrow()

        val result = peerConnection.setLocalDescription(localSessionDescription)

        // Copied into locals so the null checks below smart-cast for the request.
        val sessionId = sessionId
        val handleId = handleId

        if (sessionId == null || handleId == null || result.isFailure) {
            return
        }

        val request = PublishSdpRequest(
            sessionId = sessionId,
            handleId = handleId,
            type = localSessionDescription.type.canonicalForm(),
            sdp = localSessionDescription.description
        )

        val remoteSessionDescription = SessionDescription(
            SessionDescription.Type.ANSWER,
            sendRequestSuspend(request).getOrNull().orEmpty()
        )

        peerConnection.setRemoteDescription(remoteSessionDescription)
    }

    /**
     * Fire-and-forget: the event is emitted on sessionManagerScope after this call returns, so
     * callers never wait for subscribers.
     */
    private fun sendPttJoinEvent(pttJoinResult: PttJoinResult) {
        sessionManagerScope.launch {
            // The buses are Java: their emit takes the caller's continuation as its last argument.
            suspendCoroutineUninterceptedOrReturn<Unit> { PttJoinEventBus.emit(pttJoinResult, it) }
        }
    }

    private fun sendPttTalkEvent(talkState: TalkState) {
        sessionManagerScope.launch {
            suspendCoroutineUninterceptedOrReturn<Unit> { PttTalkEventBus.emit(talkState, it) }
        }
    }

    /**
     * A null id leaves the current talker untouched, so a join answer with no active speaker
     * changes nothing.
     */
    private fun setCurrentTalker(talkerId: Long?) {
        if (talkerId == null) {
            return
        }

        currentTalkUserNo = talkerId

        val member = pttMemberList.firstOrNull { it.userNo == talkerId }

        sendPttTalkEvent(TalkState.OtherMemberTalking(talkerId, member))
    }

    /**
     * An empty list is also returned when the session is missing or the request yields nothing, so
     * empty does not prove the room is empty.
     */
    suspend fun getParticipantsUserId(roomId: Long): List<Long> {
        val request = ListParticipantsRequest(
            roomId = roomId,
            sessionId = sessionId ?: return emptyList(),
            handleId = handleId ?: return emptyList()
        )

        return sendRequestSuspend(request).getOrNull().orEmpty()
    }

    /**
     * Order matters: the peer connection and session come first, then the plugin handle is
     * attached, then keep-alive starts. Returns true only when a session id was obtained.
     */
    suspend fun start(): Boolean {
        // 플러그인 선언
        createPeerConnection2()
        startSession()
        attach()
        startSessionKeepAlive()
        // Member list is used to resolve who is talking
        sessionManagerScope.launch {
            pttMemberList = pttMemberProvider.getChatUsers().first()
        }

        // The microphone stays silent until startTalking enables the track.
        localAudioTrack?.setEnabled(false)

        return sessionId != null
    }

    /**
     * Ends the session before stopping keep-alive and closing the peer connection.
     */
    suspend fun stop() {
        stopSession()
        stopSessionKeepAlive()
        closePeerConnection()
    }

    /**
     * If myChannelNo is 5 and room 7 exists, joinGroup(u, 7) only sends a change request and keeps
     * the current media. On a first join to an existing room it joins and then offers. If the room
     * is missing it creates it, joins and offers. A null existence answer returns with no state
     * change.
     */
    suspend fun joinGroup(
        userId: Long,
        channelNo: Long
    ) {
        val roomExist = sendCheckAudioRoomExist(channelNo) ?: return

        if (roomExist) {
            if (myChannelNo != null && myChannelNo != channelNo) {
                sendChangeAudioRoom(channelNo, userId)
            } else {
                sendJoinAudioRoom(channelNo, userId)
                sendOffer()
            }
        } else {
            sendCreateAudioRoom(channelNo)
            sendJoinAudioRoom(channelNo, userId)
            sendOffer()
        }
        // Recorded whether or not the requests above succeeded.
        myChannelNo = channelNo
    }

    /**
     * Local state is cleared and NobodyTalking is emitted whatever the leave request returns.
     */
    suspend fun leaveGroup() {
        sendLeaveAudioRoom()
        sendPttTalkEvent(TalkState.NobodyTalking)
        currentTalkUserNo = null
        myChannelNo = null
    }

    /**
     * The local track is enabled before the plugin answers the unmute request. The return value is
     * the plugin's reply, or false when there is none.
     */
    suspend fun startTalking(): Boolean {
        val request = UnmuteSelfRequest(
            sessionId = sessionId ?: return false,
            handleId = handleId ?: return false
        )

        localAudioTrack?.setEnabled(true)

        return sendRequestSuspend(request).getOrNull() ?: false
    }

    /**
     * Mutes locally before asking the plugin to mute, and returns its reply or false.
     */
    suspend fun stopTalking(): Boolean {
        val request = MuteSelfRequest(
            sessionId = sessionId ?: return false,
            handleId = handleId ?: return false
        )

        localAudioTrack?.setEnabled(false)

        return sendRequestSuspend(request).getOrNull() ?: false
    }

    /**
     * Dispatches on the "audiobridge" field of the event's data object; unknown values fall
     * through silently.
     */
    override fun onPluginEvent(event: JSONObject?) {
        if (event == null) {
            return
        }

        val data = event.optJSONObject("data") ?: return

        val audioBridge = data.optString("audiobridge") ?: return

        when (audioBridge) {
            "joined" -> {
                // optLong yields 0 when "room" is absent, so such an event matches only a channel
                // numbered 0.
                val roomId = data.optLong("room")

                if (myChannelNo == null || roomId != myChannelNo) {
                    return
                }

                val participants = data.optJSONArray("participants") ?: return

                val groupMembers = arrayListOf<Long>()

                // An entry without "id" adds 0 to the list.
                for (i in 0 until participants.length()) {
                    participants.getJSONObject(i)?.let { groupMemberJson ->
                        groupMembers.add(groupMemberJson.optLong("id"))
                    }
                }

                sendPttJoinEvent(PttJoinResult.JoinUsers(groupMembers))
            }
            "event" -> {
                // The first unmuted participant becomes the talker and ends the loop. A muted
                // entry equal to the current talker resets it. For [{3, muted}, {8, unmuted}] with
                // talker 3, this emits NobodyTalking, then OtherMemberTalking for 8.
                if (!data.isNull("participants")) {
                    val roomId = data.optLong("room")

                    if (myChannelNo == null || roomId != myChannelNo) {
                        return
                    }

                    val participants = data.optJSONArray("participants") ?: return

                    for (i in 0 until participants.length()) {
                        val participant = participants.getJSONObject(i) ?: continue

                        val id = participant.optLong("id")

                        val muted = participant.optBoolean("muted")

                        if (!muted) {
                            setCurrentTalker(id)
                            break
                        }

                        if (currentTalkUserNo == id) {
                            currentTalkUserNo = null
                            sendPttTalkEvent(TalkState.NobodyTalking)
                        }
                    }
                } else if (!data.isNull("leaving")) {
                    val roomId = data.optLong("room")
                    if (myChannelNo == null || roomId != myChannelNo) {
                        return
                    }

                    // Defaults to 0, which never equals a null currentTalkUserNo and is still
                    // reported in JoinTimeout.
                    val leavingUserId = data.optLong("leaving", 0)

                    if (currentTalkUserNo != null && currentTalkUserNo == leavingUserId) {
                        currentTalkUserNo = null
                        sendPttTalkEvent(TalkState.NobodyTalking)
                    }

                    // Any participant leaving the room is reported as JoinTimeout with that user
                    // id.
                    sendPttJoinEvent(PttJoinResult.JoinTimeout(leavingUserId))
                }
            }
            "announcement-started" -> {
                val roomId = data.optLong("room")

                if (myChannelNo == null || roomId != myChannelNo) {
                    return
                }

                // The "description" field is read as a number and used as the user number for the
                // announcement's TtsTalking state.
                val initializeIndex = data.optLong("description")

                val pttMember = pttMemberList.firstOrNull { it.userNo == initializeIndex }

                sendPttTalkEvent(TalkState.TtsTalking(initializeIndex, pttMember))
            }
            "announcement-stopped" -> {
                val roomId = data.optLong("room")

                if (myChannelNo == null || roomId != myChannelNo) {
                    return
                }

                sendPttTalkEvent(TalkState.NobodyTalking)
            }
        }
    }

    /**
     * Only "hangup" and "timeout" senders are handled, each mapped to a PttAudioPluginEvent; other
     * senders are ignored.
     */
    override fun onPluginMessage(
        sender: String?,
        jsonEvent: JSONObject
    ) {
        when (sender) {
            "hangup" -> {
                log.i { "pttAudioBridge Janus Event Occurred : $sender $jsonEvent" }

                sendPttAudioPluginEvent(PttAudioPluginEvent.HANG_UP)
            }
            "timeout" -> {
                log.e { "pttAudioBridge Janus Event Occurred : $sender" }

                sendPttAudioPluginEvent(PttAudioPluginEvent.TIME_OUT)
            }
        }
    }

    companion object {
        /**
         * Supplies pluginName, which names the Janus audiobridge plugin this bridge drives.
         */
        private const val AUDIO_BRIDGE_NAME = "janus.plugin.audiobridge"
    }
}
