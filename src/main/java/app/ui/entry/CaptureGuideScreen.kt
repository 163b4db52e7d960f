/*
 * Shows a capture guide, with an 80 by 130 dp image and a short message centred horizontally in
 * the lower part of a full-size column.
 */
package app.ui.entry

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.TextStyles

/**
 * Entry > Capture Guide Screen (Compose)
 */
@Composable
fun CaptureGuideScreen(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Weights of 1, 1 and 0.06 split the free height into 2.06 parts. About 48.5% goes above
        // the image, 48.5% between the image and the text, and about 3% below the text.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(R.drawable.modal_joincapture),
            contentDescription = null,
            modifier = Modifier.size(width = 80.dp, height = 130.dp),
        )

        Spacer(modifier = Modifier.weight(1f))

        // 가이드 텍스트
        Text(
            text = stringResource(R.string.entry_capture_message),
            color = Color(ColorPalette.colorToken05.toULong()),
            style = TextStyles.getBody12Regular(),
        )

        // This small weight keeps the message just above the bottom edge. The gap scales with
        // screen height instead of being a fixed dp value.
        Spacer(modifier = Modifier.weight(0.06f))
    }
}
