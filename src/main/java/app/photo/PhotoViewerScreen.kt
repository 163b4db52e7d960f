/*
 * Top-level photo viewer screen: it collects the view model's UI state and lays the content under
 * an untitled toolbar whose discard-style navigation button calls onCloseClick.
 */
package app.photo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.rennedex.works.ptt.core.commonui.toolbar.AppToolbar
import com.rennedex.works.ptt.core.commonui.toolbar.ToolbarNavigationButtonType

@Composable
fun PhotoViewerScreen(viewModel: PhotoViewerViewModel, onCloseClick: () -> Unit) {
    val uiState by viewModel.uiState.collectAsState()

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Added to the Box first, so the toolbar added after it draws on top at the top-start
        // corner.
        PhotoViewerContent(uiState, viewModel)
        AppToolbar(
            title = "",
            navigationButtonType = ToolbarNavigationButtonType.TYPE_DISCARD,
            onNavigationClick = onCloseClick
        )
    }
}
