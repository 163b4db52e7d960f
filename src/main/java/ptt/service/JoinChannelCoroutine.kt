/*
 * Resets the engine and starts its observers before joining, so events raised by the join reach
 * the collectors.
 */
package ptt.service

import com.rennedex.works.feature.ptt.service.PttService

internal suspend fun PttService.doJoinChannel(
    channelName: String,
    channelId: Long,
    key: Long,
    channelKey: String,
) {
    pttEngine.reset()
    startEngineObservers()
    pttEngine.join(channelId, key, channelName, channelKey)
}
