/*
 * Turns the manager's profile into UI state with toUiState and lets null pass through. The result
 * is shared in viewModelScope with null as the start value, and it stays active for 5 seconds
 * after the last collector leaves.
 */
package contact.myprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import logging.LoggerFactory

class MyProfileViewModel(
    myProfileManager: MyProfileManager,
) : ViewModel() {

    val myProfileUiState = myProfileManager.myProfileState.map {
        it?.toUiState()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null
    )

    companion object {
        private val log = LoggerFactory.getLogger("Contacts")
    }
}
