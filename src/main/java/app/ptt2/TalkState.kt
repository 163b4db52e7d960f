/*
 * Who is talking: nobody, another member or TTS, each with a talker id and nullable member.
 */
package app.ptt2

import member.Member

sealed class TalkState {
    data object NobodyTalking : TalkState()
    data class OtherMemberTalking(val talkerId: Long, val member: Member?) : TalkState()
    data class TtsTalking(val talkerId: Long, val member: Member?) : TalkState()
}
