/*
 * Holds a reusable composable lambda that shows the shared loading indicator at 48 dp.
 */
package app.contact

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.commonui.LoadingView

internal object ComposeLambdaHolder {
    val content: @Composable () -> Unit = {
        LoadingView.Loading(Modifier.size(48.dp))
    }
}
