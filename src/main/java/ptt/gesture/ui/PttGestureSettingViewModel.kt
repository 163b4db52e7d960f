/*
 * Holds the selected push-to-talk gesture for the settings screen, seeded from
 * GestureSettingsStore when the view model is created. The screen observes the read-only flow, and
 * updateGestureType updates both the flow and the store.
 */
package ptt.gesture.ui

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import settings.ptt.GestureSettingsStore
import com.rennedex.works.feature.ptt.ui.setting.PttTalkGestureType

@HiltViewModel
class PttGestureSettingViewModel @Inject constructor(
    private val preference: GestureSettingsStore
) : ViewModel() {

    /**
     * The store is read only here, so in this code the flow changes only through
     * updateGestureType.
     */
    private val _pttGestureState = MutableStateFlow(preference.getGestureType())
    private val pttGestureState = _pttGestureState.asStateFlow()

    fun getPttGestureState(): StateFlow<PttTalkGestureType> = pttGestureState

    fun updateGestureType(gestureType: PttTalkGestureType) {
        _pttGestureState.value = gestureType
        preference.setGestureType(gestureType)
    }
}
