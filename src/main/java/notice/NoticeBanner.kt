/*
 * Shows a rounded, nearly opaque banner of fixed height with one centred line of text, or draws
 * nothing when show is false.
 */
package notice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.body12Regular
import app.theme.colorToken03
import app.theme.colorToken06

@Composable
fun showNotice(
    modifier: Modifier = Modifier,
    show: Boolean
) {
    // Returning early emits no composable, so a hidden banner takes no space rather than leaving
    // an empty 52dp gap.
    if (!show) {
        return
    }

    // Padding comes before fillMaxWidth and background, so the banner is 16dp narrower than its
    // parent in total, and the 0.95 alpha lets content behind it show faintly.
    Row(
        modifier = modifier
            .padding(horizontal = 8.dp )
            .fillMaxWidth()
            .height(52.dp)
            .background(colorToken03.copy(alpha = 0.95f), RoundedCornerShape(8.dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.main_member_status_banner_inactive_info),
            color = colorToken06,
            style = body12Regular
        )
    }
}
