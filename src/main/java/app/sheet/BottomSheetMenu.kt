/*
 * Renders a modal bottom-sheet menu from a CommonBottomSheetMenuOptions: tappable menu rows first,
 * then outlined-button actions. showMenuSheet owns the sheet and hands the same closeSheet
 * callback to every row and action. Swiping or tapping outside the sheet, tapping a menu row, or
 * pressing a close action all end in that callback. showMenuAction picks a button by action
 * subtype: a text button that runs only its own lambda, or a close button that only runs
 * closeSheet. Null highlighting colors fall back to theme colors: primary for text and icons,
 * tertiary for button borders.
 */
package app.sheet

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.commonui.clickable
import app.theme.ColorPalette
import app.theme.TextStyles

/**
 * Visibility is not a parameter. The sheet appears while this function is composed, and every way
 * of closing it reports through closeSheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showMenuSheet(
    modifier: Modifier = Modifier,
    menuOptions: CommonBottomSheetMenuOptions,
    closeSheet: () -> Unit,
) {

    // Only the top corners are rounded, at 14dp. The drag handle slot is filled only when
    // isVisibleHandle is true; otherwise null removes the handle entirely.
    ModalBottomSheet(
        onDismissRequest = closeSheet,
        modifier = modifier,
        sheetState = rememberModalBottomSheetState(),
        shape = RoundedCornerShape(
            topStart = 14.dp,
            topEnd = 14.dp
        ),
        containerColor = Color(ColorPalette.colorToken03.toULong()),
        dragHandle = if (menuOptions.isVisibleHandle) ({ BottomSheetDefaults.DragHandle() }) else null,
    ) {
        Column {
            Spacer(modifier = Modifier.height(8.dp))

            // Menu rows always precede actions, each list kept in its given order. If both lists
            // are empty, the sheet holds only the 8dp and 33dp spacers.
            menuOptions.menuList.forEach {
                showMenuItem(
                    item = it,
                    closeSheet = closeSheet
                )
            }

            menuOptions.actionList.forEach {
                showMenuAction(
                    action = it,
                    closeSheet = closeSheet
                )
            }

            Spacer(modifier = Modifier.height(33.dp))
        }
    }
}

@Composable
fun showMenuAction(
    action: BottomSheetAction,
    closeSheet: () -> Unit,
) {
    // Each action gets its own Row, so weight(1f) stretches its button across the full width
    // between the 16dp side paddings.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        when (action) {
            is BottomSheetAction.BasicAction -> {
                showOutlinedTextAction(
                    modifier = Modifier.weight(1f),
                    action = action
                )
            }

            is BottomSheetAction.CloseAction -> {
                showOutlinedIconAction(
                    modifier = Modifier.weight(1f),
                    action = action,
                    closeSheet = closeSheet
                )
            }

        }

    }
}

@Composable
fun showOutlinedTextAction(
    modifier: Modifier = Modifier,
    action: BottomSheetAction.BasicAction,
) {
    // A click runs only action.action, so the sheet stays open unless that lambda closes it.
    OutlinedButton(
        onClick = action.action,
        modifier = modifier,
        border = BorderStroke(
            width = 1.dp,
            color = action.highlightingColor ?: MaterialTheme.colorScheme.tertiary
        ),
    ) {
        Text(
            text = action.content,
            color = action.highlightingColor ?: MaterialTheme.colorScheme.primary,
            style = TextStyles.getBody15Regular()
        )
    }
}

/**
 * Only the action's content and highlightingColor are read. The click never calls into the action,
 * and the caller's modifier is extended with 12.5dp of vertical padding.
 */
@Composable
fun showOutlinedIconAction(
    modifier: Modifier = Modifier,
    action: BottomSheetAction.CloseAction,
    closeSheet: () -> Unit,
) {
    // A close action only dismisses the sheet.
    OutlinedButton(
        onClick = closeSheet,
        modifier = modifier.padding(vertical = 12.5.dp),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(
            width = 1.dp,
            color = action.highlightingColor ?: MaterialTheme.colorScheme.tertiary
        )
    ) {
        Text(
            text = action.content,
            color = action.highlightingColor ?: MaterialTheme.colorScheme.primary,
            style = TextStyles.getBody15Regular()
        )
    }
}

@Composable
fun showMenuItem(
    item: CommonBottomSheetMenu,
    closeSheet: () -> Unit,
) {
    // The color is resolved once so the icon tint and the text always match. For example, a null
    // highlightingColor makes both the theme primary.
    val highlightingColor = item.highlightingColor ?: MaterialTheme.colorScheme.primary

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 20.dp)
            .clickable {
                // The item's action runs before closeSheet, while the sheet is still composed.
                item.action()
                closeSheet()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and its 16dp gap appear only for a non-null drawable id, so rows without an
        // icon start their text right at the 20dp padding. A null contentDescription marks the
        // icon as decorative.
        item.leadingIcon?.let { icon ->
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(highlightingColor)
            )

            Spacer(modifier = Modifier.width(16.dp))
        }

        Text(
            text = item.content,
            color = highlightingColor,
            style = TextStyles.getBody16Regular()
        )
    }
}
