/*
 * Wraps a screen's content in a Material 3 Scaffold whose snackbar host shows the given state's
 * snackbars.
 */
package app.scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A screen's content with the snackbars of [snackbarHostState] shown over its bottom.
 */
@Composable
fun SnackbarScaffold(
    modifier: Modifier = Modifier,
    snackbarHostState: SnackbarHostState,
    content: @Composable () -> Unit,
) {
    // The Scaffold's inner padding is applied to a Box around the content, so the content keeps
    // clear of the Scaffold's reserved areas.
    Scaffold(modifier = modifier, snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Box(modifier = Modifier.padding(padding)) { content() }
    }
}
