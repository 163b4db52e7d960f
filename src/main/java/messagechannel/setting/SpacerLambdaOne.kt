/*
 * A singleton composable called with function syntax, SpacerLambdaOne(). It delegates to
 * LoadingView.Loading with a fixed square size and passes no other arguments.
 */
package messagechannel.setting

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.commonui.LoadingView

/**
 * Shows a 48dp loading indicator.
 */
object SpacerLambdaOne {
    @Composable
    operator fun invoke() {
        LoadingView.Loading(
            modifier = Modifier.Companion.size(48.dp),
        )
    }
}
