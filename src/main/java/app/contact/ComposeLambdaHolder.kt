package app.contact

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.commonui.LoadingView

internal object ComposeLambdaHolder {
    /**
     * Held as an object property, so every caller gets the same lambda instance.
     */
    val content: @Composable () -> Unit = {
        LoadingView.Loading(f_2.i(Modifier, 48.dp))
    }
}
