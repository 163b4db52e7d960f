/*
 * Singleton composable that, when invoked, renders LoadingView.Loading at a fixed 48dp square and
 * takes no parameters.
 */
package messagechannel.setting

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.commonui.LoadingView

object SpacerLambdaTwo {
    @Composable
    operator fun invoke() {
        LoadingView.Loading(
            modifier = Modifier.Companion.size(48.dp),
        )
    }
}
