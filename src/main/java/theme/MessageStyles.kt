package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.TextStyles
import app.theme.colorToken10

/** The colour of the PTT notice under a chat's invite message. */
val NoticeTextColor: Color get() = colorToken10

/** The style of a chat's system messages. */
@Composable
fun S2(): TextStyle = TextStyles.getBody12Regular()
