package app.appinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.TextStyles
import app.commonui.clickable as clickableArea
import com.rennedex.works.ptt.core.commonui.toolbar.AppToolbar
import com.rennedex.works.ptt.core.commonui.toolbar.ToolbarNavigationButtonType

@Composable
internal fun AppInfoContent(
    modifier: Modifier = Modifier,
    onBackButtonClick: () -> Unit,
    showUpdateButton: Boolean,
    onUpdateClick: () -> Unit,
    currentVersion: String,
    latestVersion: String,
    onLinkClick: () -> Unit = AppInfoScreenEmptyAction
) {
    // The weighted spacer at the end fills leftover height. The footer therefore sits at the
    // bottom only when the caller's modifier gives the column a bounded height.
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
    ) {
        AppToolbar(
            title = stringResource(R.string.app_info_title),
            navigationButtonType = ToolbarNavigationButtonType.TYPE_BACK,
            onNavigationClick = onBackButtonClick
        )
        Spacer(modifier = Modifier.height(68.dp))
        AppIcon(modifier = Modifier.align(Alignment.CenterHorizontally))
        Spacer(modifier = Modifier.height(24.dp))
        CurrentVersionText(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            currentVersion = currentVersion
        )
        Spacer(modifier = Modifier.height(4.dp))
        LatestVersionText(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            latestVersion = latestVersion
        )
        Spacer(modifier = Modifier.height(24.dp))
        // When this is false the button disappears, but the 24dp and 50dp spacers around it stay,
        // so the links move up by the button's 40dp.
        if (showUpdateButton) {
            UpdateButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                onUpdateClick = onUpdateClick
            )
        }
        Spacer(modifier = Modifier.height(50.dp))
        // onLinkClick becomes the notice row handler; the terms and privacy rows are handled
        // inside LinksSection itself.
        LinksSection(modifier = Modifier, onNoticeClick = onLinkClick)
        Spacer(modifier = Modifier.weight(1f))
        Footer(modifier = Modifier.align(Alignment.CenterHorizontally))
    }
}

@Composable
internal fun AppIcon(modifier: Modifier) {
    // A null contentDescription marks the icon as decorative for accessibility. The 80dp size
    // minus 1dp padding per side leaves a 78dp image, which is clipped to 16dp rounded corners.
    Image(
        painter = painterResource(id = R.drawable.ic_app_icon),
        contentDescription = null,
        modifier = modifier
            .size(80.dp)
            .padding(1.dp)
            .clip(RoundedCornerShape(16.dp)),
    )
}

@Composable
internal fun CurrentVersionText(modifier: Modifier, currentVersion: String) {
    val prefix = stringResource(id = R.string.app_info_version)
    Text(
        text = "$prefix $currentVersion",
        modifier = modifier,
        color = Color(ColorPalette.colorToken02.toULong()),
        style = TextStyles.getBody14Regular(),
    )
}

@Composable
internal fun LatestVersionText(modifier: Modifier, latestVersion: String) {
    Text(
        text = latestVersion,
        modifier = modifier,
        color = Color(ColorPalette.colorToken10.toULong()),
        style = TextStyles.getBody14Regular()
    )
}

@Composable
internal fun UpdateButton(
    modifier: Modifier,
    onUpdateClick: () -> Unit
) {
    // The clickable area is applied first, so it covers the whole 40dp box, including the colored
    // background and the padding. wrapContentSize then centers the text inside the padded area.
    Text(
        text = stringResource(id = R.string.update),
        modifier = modifier
            .clickableArea { onUpdateClick() }
            .height(40.dp)
            .background(Color(ColorPalette.colorToken10.toULong()), RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 11.dp)
            .wrapContentSize(Alignment.Center),
        color = MaterialTheme.colorScheme.primary,
        textAlign = TextAlign.Center,
        style = TextStyles.getTitle16Bold(),
    )
}

@Composable
internal fun Footer(modifier: Modifier) {
    Text(
        text = stringResource(id = R.string.copyright),
        modifier = modifier.padding(bottom = 20.dp),
        color = Color(ColorPalette.colorToken02.toULong()),
        style = TextStyles.getBody12Regular(),
    )
}
