/*
 * Loads the legal notice once, when the view model is created, and publishes both the text and a
 * fetch state for the screen to observe. The init coroutine sets PROGRESS, waits for the API
 * client, and then maps the result to SUCCESS or FAIL. If the call throws, the exception goes to
 * the handler, which logs it and sets FAIL.
 */
package legalnotice.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennedex.works.feature.admin.legalnotice.api.LegalNoticeApiClient
import com.rennedex.works.ptt.core.commonui.fetch.CommonFetchState
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.LoggerFactory

class LegalNoticeViewModel(
    private val apiClient: LegalNoticeApiClient
) : ViewModel() {
    /**
     * This handler is passed to the init launch, so an exception thrown by the API call is routed
     * to handleException.
     */
    private val coroutineExceptionHandler = ExceptionHandler()
    private val _fetchState = MutableStateFlow(CommonFetchState.READY)
    val fetchState = _fetchState.asStateFlow()

    fun setFetchState(state: CommonFetchState) {
        _fetchState.value = state
    }

    private val _legalNoticeText = MutableStateFlow("")
    val legalNoticeText = _legalNoticeText.asStateFlow()

    /**
     * Null content is stored as an empty string. Null or blank content sets FAIL, so text made
     * only of whitespace never reaches the success view.
     */
    private fun updateLegalNotice(content: String?) {
        _legalNoticeText.value = content ?: ""
        val fetchState = if (content != null && content.isNotBlank()) {
            CommonFetchState.SUCCESS
        } else {
            CommonFetchState.FAIL
        }
        setFetchState(fetchState)
    }

    init {
        viewModelScope.launch(coroutineExceptionHandler) {
            setFetchState(CommonFetchState.PROGRESS)
            val content = apiClient.getLegalNotice()
            updateLegalNotice(content)
        }
    }

    private inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            log.error { "error occurred by $exception" }
            setFetchState(CommonFetchState.FAIL)
        }
    }

    companion object {
        private val log = LoggerFactory.getLogger<LegalNoticeViewModel>()
    }
}
