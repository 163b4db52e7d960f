/*
 * Reads the saved gesture type from GestureSettingsStore on every call, without exposing any
 * observable state.
 */
package ptt.gesture.ui

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import settings.ptt.GestureSettingsStore

@HiltViewModel
class PttGestureTypeViewModel @Inject constructor(
    private val preference: GestureSettingsStore
) : ViewModel() {
    fun currentGestureType() = preference.getGestureType()
}
