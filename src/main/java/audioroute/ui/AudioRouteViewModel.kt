/*
 * Exposes the audio route manager's selected-route StateFlow unchanged, fetched once when the view
 * model is created.
 */
package audioroute.ui

import androidx.lifecycle.ViewModel
import app.audio.AudioRouteManager
import com.rennedex.works.feature.device.data.PttAudioRoute
import kotlinx.coroutines.flow.StateFlow

class AudioRouteViewModel(audioRouteManager: AudioRouteManager) : ViewModel() {

    val selectedAudioRoute: StateFlow<PttAudioRoute> =
        audioRouteManager.getSelectedAudioRoute()
}
