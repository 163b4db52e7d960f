/*
 * Loads one contact's detail for a mini profile and publishes it through a nullable state flow and
 * a separate fetch-status holder. fetch records the demand and launches a coroutine in
 * viewModelScope. That coroutine switches the status to progress when collection starts, then
 * stores each emitted detail and marks success. Any uncaught exception is logged and switches the
 * status to fail. clearProfileDemand resets both the demand and the published detail to null.
 */
package app.contact

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contact.state.StatusViewModel
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.data.ContactDetail
import com.rennedex.works.feature.contact.api.data.DomainContactDetail
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.DefaultLogConfig
import logging.LoggerFactory

class ContactsMiniProfileViewModel(
    savedStateHandle: SavedStateHandle,
    private val apiClient: ContactsApiClient
) : ViewModel() {

    companion object {
        private val log = LoggerFactory.logger(ContactsMiniProfileViewModel::class.java, DefaultLogConfig)
    }

    /**
     * Installed only on the launch in fetch; fetchState is read when an exception occurs, not at
     * construction.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            log.error { "exception occurred $exception" }
            fetchState.showFailState()
        }
    }

    val fetchState = StatusViewModel()
    /**
     * Null means nothing has loaded yet, or the view model was cleared.
     */
    private val _contactDetailState = MutableStateFlow<ContactDetail?>(null)
    val contactDetailState = _contactDetailState.asStateFlow()

    private var profileDemand : ContactMiniProfileDemand? = null

    fun clearProfileDemand() {
        profileDemand = null
        _contactDetailState.value = null
    }

    fun fetch(profileDemand: ContactMiniProfileDemand) {
        this.profileDemand = profileDemand
        viewModelScope.launch(exceptionHandler) {
            // Reads the stored field, not the parameter, so a clearProfileDemand call before this
            // runs yields -1 for both ids.
            val domainId = this@ContactsMiniProfileViewModel.profileDemand?.domainId?: -1
            val contactNo = this@ContactsMiniProfileViewModel.profileDemand?.contactNo?: -1

            apiClient.getDomainContactDetail(contactNo, domainId)
                .onStart {
                    log.debug { "show progress" }
                    fetchState.showProgressState()
                }.collectLatest { updateContactDetail(it)
                }

        }
    }

    /**
     * Each emission replaces the previous detail and re-marks success.
     */
    private fun updateContactDetail(detail: DomainContactDetail) {
        _contactDetailState.value = detail
        fetchState.showSuccessState()
    }


}
