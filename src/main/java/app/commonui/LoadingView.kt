/*
 * An indeterminate circular spinner, sized and placed only by the caller's modifier.
 */
package app.commonui

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's loading indicator.
 */
object LoadingView {
    @Composable
    fun Loading(modifier: Modifier = Modifier) {
        CircularProgressIndicator(modifier)
    }
}
