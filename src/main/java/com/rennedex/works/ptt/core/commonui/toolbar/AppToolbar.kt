/*
 * Draws a fixed-height bar with a tappable navigation icon followed by the title, both in the
 * theme's primary color.
 */
package com.rennedex.works.ptt.core.commonui.toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.commonui.clickable
import app.theme.TextStyles

/**
 * A screen's top bar: the navigation button ([ToolbarNavigationButtonType]'s icon) and the title.
 */
@Composable
fun AppToolbar(
    modifier: Modifier = Modifier,
    title: String,
    navigationButtonType: ToolbarNavigationButtonType,
    onNavigationClick: () -> Unit,
) {
    // The bar fills the width at 56 dp high with 16 dp of side padding, and its children are
    // centered vertically.
    Row(
        modifier = modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon comes from the button type's iconRes, and the enum's name serves as its content
        // description. A tap calls onNavigationClick through the app's clickable modifier.
        Image(
            painter = painterResource(navigationButtonType.iconRes),
            contentDescription = navigationButtonType.name,
            modifier = Modifier.size(24.dp).clickable(onNavigationClick),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
        )
        // Keeps a 16 dp gap between the icon and the title.
        Spacer(modifier = Modifier.width(16.dp))
        // The title uses the same primary color as the icon's tint, so the two match when the
        // theme changes.
        Text(text = title, color = MaterialTheme.colorScheme.primary, style = TextStyles.getTitle18Bold())
    }
}
