/*
 * Draws the photo viewer body centred in a full-size box, choosing the view from the state passed
 * in: the photo for Idle or Ready, a 64 dp spinner while Loading, and the failure screen on
 * Failed. The photo's URL, id and title come from the view model's flows. Load outcomes from the
 * image go back to the view model inside a coroutine on its scope.
 */
package app.photo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.commonui.LoadingView
import kotlinx.coroutines.launch

@Composable
fun PhotoViewerContent(photoLoadedState: PhotoViewerUiState, viewModel: PhotoViewerViewModel) {
    val photoUrl by viewModel.photoUrl.collectAsState()
    val photoId by viewModel.photoId.collectAsState()
    val photoTitle by viewModel.photoTitle.collectAsState()

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when (photoLoadedState) {
            PhotoViewerUiState.Idle, PhotoViewerUiState.Ready -> {
                // The callback's second argument, the retry index, is ignored here.
                PhotoDetailImage(photoUrl, photoId, photoTitle) { state, _ ->
                    viewModel.viewModelScope.launch {
                        viewModel.updatePhotoViewerState(state)
                    }
                }
            }

            PhotoViewerUiState.Loading -> {
                LoadingView.Loading(Modifier.size(64.dp))
            }

            PhotoViewerUiState.Failed -> {
                PhotoViewerFailedScreen()
            }
        }
    }
}
