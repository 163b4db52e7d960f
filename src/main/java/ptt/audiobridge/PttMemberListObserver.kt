/*
 * Keeps the bridge's member list set to the latest chat users emitted by its provider.
 */
package ptt.audiobridge

import kotlinx.coroutines.flow.collectLatest

class PttMemberListObserver(
    private val bridge: PttAudioBridge
) {
    suspend fun run() {
        bridge.pttMemberProvider.getChatUsers().collectLatest {
            bridge.pttMemberList = it
        }
    }
}
