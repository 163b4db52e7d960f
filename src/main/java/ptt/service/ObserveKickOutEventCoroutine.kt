/*
 * Leaves the channel and reports a kick-out only while a channel is current; collectLatest cancels
 * an unfinished handler when a newer event arrives.
 */
package ptt.service

import com.rennedex.works.feature.ptt.service.PttService
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PttService.observeEngineKickOutEvent() {
    pttEngine.kickOutEvents.collectLatest {
        pttEngine.currentChannel().value?.let {
            doLeaveChannel()
            channelInterface.onKickedOut()
        }
    }
}
