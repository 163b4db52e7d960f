/*
 * Shows the failure state: a 72 dp image view centred inside a snackbar scaffold, built by
 * ImageViewFactory from a Glide loader, together with a message shown in a snackbar.
 */
package app.photo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.scaffold.SnackbarScaffold

@Composable
fun PhotoViewerFailedScreen() {
    val imageLoader = GlideImageLoader(LocalContext.current)
    // remember keeps one host across recompositions, so the scaffold and the effect below use the
    // same instance.
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    SnackbarScaffold(
        snackbarHostState = snackbarHostState,
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                AndroidView(
                    factory = ImageViewFactory(imageLoader),
                    modifier = Modifier.size(72.dp)
                )
            }
        }
    )

    // stringResource must be read during composition. LaunchedEffect keyed on Unit shows the
    // snackbar once, when the screen enters composition, and not again on later recompositions.
    stringResource(id = 2132018018).let { msg ->
        LaunchedEffect(Unit) { snackbarHostState.showSnackbar(msg) }
    }
}
