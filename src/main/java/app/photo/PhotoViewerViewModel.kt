package app.photo

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The photo viewer's photo (its url, the viewing user's number and the channel, which its request
 * headers carry) and its load state. A photo that the server does not have yet (Loading) is asked
 * for again after a pause, at most three times; the image restarts its own retry count each time it
 * is shown again, so the count is kept here.
 */
class PhotoViewerViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(PhotoViewerUiState.Idle)
    val uiState: StateFlow<PhotoViewerUiState> = _uiState.asStateFlow()

    private val _photoUrl = MutableStateFlow("")
    val photoUrl: StateFlow<String> = _photoUrl.asStateFlow()

    private val _photoId = MutableStateFlow(-1L)
    val photoId: StateFlow<Long> = _photoId.asStateFlow()

    private val _photoTitle = MutableStateFlow("")
    val photoTitle: StateFlow<String> = _photoTitle.asStateFlow()

    private var retries = 0

    fun load(activeUserId: Long, imageUrl: String?, channelId: String?) {
        _photoId.value = activeUserId
        _photoUrl.value = imageUrl.orEmpty()
        _photoTitle.value = channelId.orEmpty()
    }

    suspend fun updatePhotoViewerState(state: PhotoViewerUiState) {
        if (state != PhotoViewerUiState.Loading) {
            _uiState.value = state
            return
        }
        if (++retries > MAX_RETRY) {
            _uiState.value = PhotoViewerUiState.Failed
            return
        }
        _uiState.value = PhotoViewerUiState.Loading
        delay(RETRY_DELAY_MILLIS)
        _uiState.value = PhotoViewerUiState.Ready
    }

    private companion object {
        const val MAX_RETRY = 3
        const val RETRY_DELAY_MILLIS = 1000L
    }
}
