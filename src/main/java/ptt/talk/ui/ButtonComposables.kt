/*
 * Supplies the content lambda that OutlinedActionButton passes to OutlinedButton, drawing one
 * string resource as text.
 */
package ptt.talk.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.TextStyles
import app.theme.colorToken06

object ButtonComposables {
  /**
   * Needs RowScope as receiver because Modifier.align(Alignment.CenterVertically) is available
   * only inside a row scope.
   */
  val outlinedButtonContent: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.message_channel_click_setting),
      modifier = Modifier.align(Alignment.CenterVertically),
      color = colorToken06,
      style = TextStyles.getBody15Regular(),
    )
  }
}
