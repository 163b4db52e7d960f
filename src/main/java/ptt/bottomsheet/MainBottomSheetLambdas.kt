/*
 * Holds composable row content used as a button label: the message-setting string, vertically
 * centred in the row, in colorToken06 and the bold title-12 text style.
 */
package ptt.bottomsheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.TextStyles
import app.theme.colorToken06
import androidx.compose.material3.Text

object MainBottomSheetLambdas {
    /**
     * As an object property, the same lambda instance is passed on every use.
     */
    val lambda1: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.message_setting),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colorToken06,
            style = TextStyles.getTitle12Bold()
        )
    }
}
