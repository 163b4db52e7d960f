/*
 * Centers an error message above a retry button within the area the caller's modifier gives it; a
 * tap on the button only runs onRetryButtonClick.
 */
package app.commonui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.TextStyles

/**
 * A load that failed: the error text and a retry button.
 */
@Composable
fun ErrorRetryView(modifier: Modifier = Modifier, onRetryButtonClick: () -> Unit) {
    // The centering shows only when the modifier gives the column more room than its content, for
    // example by filling its parent.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.error_retry_message),
            color = MaterialTheme.colorScheme.tertiary,
            style = TextStyles.getBody14Regular(),
        )
        // A fixed 16 dp gap between the message and the button.
        Spacer(modifier = Modifier.height(16.dp))
        OutlinedButton(onClick = onRetryButtonClick) {
            Text(text = stringResource(R.string.try_again), style = TextStyles.getButton14Regular())
        }
    }
}
