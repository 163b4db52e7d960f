/*
 * Starts the record plugin and then the audio bridge plugin, reporting success only when both
 * starts return true.
 */
package ptt.audiobridge

import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class PttStartJob(
    private val manager: PttAudioPluginManager
) {
    suspend fun run(scope: CoroutineScope) : Boolean {
        val isRecordJobSuccess = scope.async {
            manager.recordPlugin.start()
        }.await()
        // Runs only after the record start finishes, even if it returned false.
        val isAudioBridgeConnected = scope.async {
            manager.audioBridgePlugin.start()
        }.await()

        return isRecordJobSuccess && isAudioBridgeConnected
    }
}
