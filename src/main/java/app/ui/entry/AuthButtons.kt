/*
 * Draws the entry screen as a full-height column with a title near the top. An image and two 48 dp
 * buttons are pushed to the bottom: register has a border and login has a filled background. Both
 * buttons are Text composables made clickable with the app's own clickable modifier, so the caller
 * handles all navigation through the two callbacks. Colours come from ColorPalette tokens
 * converted to ULong and wrapped in Color.
 */
package app.ui.entry

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.commonui.clickable
import app.theme.ColorPalette
import app.theme.TextStyles

/**
 * Entry 하단 인증 버튼 영역 Screen
 *
 * 타이틀과 이미지 아래에
 * - 회원가입 (외곽선 스타일)
 * - 로그인 (채워진 스타일)
 * 버튼을 표시합니다.
 *
 * @param modifier Layout modifier injected by caller
 * @param onRegisterButtonClick called on register button clicked.
 * @param onLoginButtonClick called on login button clicked.
 */
@Composable
fun AuthButtons(
    modifier: Modifier = Modifier,
    onRegisterButtonClick: () -> Unit,
    onLoginButtonClick: () -> Unit
) {
    // The caller's modifier comes first, so its constraints apply before fillMaxSize and the
    // background colour.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = Color(ColorPalette.colorToken02.toULong())),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(72.dp))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp),
            text = stringResource(R.string.entry_title),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyles.getTitle30Bold(),
            textAlign = TextAlign.Center,
        )
        // Only this spacer has a weight, so it takes all the leftover height and pushes the image
        // and buttons to the bottom. That leaves SpaceBetween no free space to spread.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(R.drawable.chat_arrow_qrlogin),
            contentDescription = null,
        )
        // Modifier order matters here. clickable is outermost, so the touch area covers the full
        // width, including the 16 dp side padding. The border is drawn inside that padding, and
        // wrapContentSize centres the text in the 48 dp box.
        Text(
            modifier = Modifier
                .clickable(onClick = onRegisterButtonClick)
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp)
                .border(1.dp, SolidColor(Color(ColorPalette.colorToken04.toULong())), RoundedCornerShape(8.dp))
                .wrapContentSize(Alignment.Center)
                ,
            text = stringResource(R.string.entry_register_button_description),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Uses the same layout as the register button, but draws a rounded background inside the
        // 16 dp padding instead of a border.
        Text(
            modifier = Modifier
                .clickable(onClick = onLoginButtonClick)
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp)
                .background(color = Color(ColorPalette.colorToken10.toULong()), shape = RoundedCornerShape(8.dp))
                .wrapContentSize(Alignment.Center),
            text = stringResource(R.string.entry_login_button_description),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
        )
        // This bottom gap joins the 72 dp top spacer and the 8 dp button gap for 108 dp of fixed
        // spacing. The weighted spacer gets the rest of the height.
        Spacer(modifier = Modifier.height(28.dp))
    }
}
