/*
 * Holds two reusable text labels, leave channel and modify name, both in the primary color with
 * the 14 regular body style.
 */
package message.channel.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.TextStyles

/**
 * These are object-level values, so each lambda instance is created once and shared by every
 * caller.
 */
object ComposableLambdas {
    val leaveChannelLabel: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.leave_channel),
                color = MaterialTheme.colorScheme.primary,
                style = TextStyles.getBody14Regular(),
            )
        }

    val modifyNameLabel: @Composable () -> Unit =
        {
            Text(
                text = stringResource(R.string.modify_name),
                color = MaterialTheme.colorScheme.primary,
                style = TextStyles.getBody14Regular(),
            )
        }
}
