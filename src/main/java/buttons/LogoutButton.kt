package buttons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.commonui.clickable
import app.theme.TextStyles

/**
 * The settings' logout row: its text in the given colour (a packed Compose colour), the whole row
 * clickable.
 */
@Composable
fun LogoutButton(modifier: Modifier, text: String, color: Long, onClick: () -> Unit) {
    Text(
        text,
        modifier = modifier.fillMaxWidth().clickable(onClick).padding(16.dp),
        color = Color(color.toULong()),
        style = TextStyles.getBody15Regular(),
        textAlign = TextAlign.Center,
    )
}
