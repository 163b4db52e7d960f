/*
 * lambda1 calls into the private ChatIconContent object, which draws the ic_audio drawable as a
 * white-tinted Icon with a null content description, so accessibility services get no label for
 * it.
 */
package app.chat.input

import androidx.compose.runtime.Composable
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

internal object ChatComposableSingletons {
    internal val lambda1: @Composable () -> Unit = {
        ChatIconContent.iconContent()
    }

    private object ChatIconContent {
        @Composable
        fun iconContent() {
            Icon(
                painter = painterResource(id = R.drawable.ic_audio),
                contentDescription = null,
                tint = Color.White,
            )
        }
    }
}
