/*
 * Wraps Material3 OutlinedButton so callers pass only a modifier and click handler, while shape,
 * border, padding, height and text stay fixed here.
 */
package ptt.talk.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.colorToken06

/**
 * 아웃라인 스타일 액션 버튼.
 *
 * - 높이 40dp, 완전히 둥근 모서리, 회색 계열([ColorPalette.colorToken06]) 1dp 테두리를 사용한다.
 * - 내용은 [ButtonComposables.outlinedButtonContent]의 텍스트이다.
 */
@Composable
fun OutlinedActionButton(
  modifier: Modifier = Modifier,
  onClick: () -> Unit = {},
) {
  // Percent 50 makes each corner radius half the shorter side, so at 40dp height the radius is
  // 20dp; padding is 24dp horizontally and zero vertically.
  OutlinedButton(
    onClick = onClick,
    shape = RoundedCornerShape(percent = 50),
    border = BorderStroke(width = 1.dp, color = colorToken06),
    contentPadding = PaddingValues(horizontal = 24.dp),
    modifier = modifier.height(height = 40.dp),
    content = ButtonComposables.outlinedButtonContent,
  )
}
