package divider

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A thin line under the member list, drawn only when [visible]. */
@Composable
fun ChannelDivider(modifier: Modifier = Modifier, visible: Boolean) {
    if (visible) HorizontalDivider(modifier = modifier, color = MaterialTheme.colorScheme.outlineVariant)
}
