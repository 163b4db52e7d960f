/*
 * Shows a permission-request dialog in Compose and reports, through a callback, which Android
 * manifest permissions to ask for. A fixed list of permission types is picked once from the
 * device's API level. PermissionDialog shows each type as an icon, title and description row, then
 * a notice and a bottom button. PermissionCheckButton turns the same list into manifest permission
 * strings and passes them to the caller's checkPermission callback when tapped. The dialog only
 * decides what to show; the caller owns the visible flag and does the actual permission request.
 */
package app.entry.nav

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.rennedex.works.ptt.base.entry.EntryPermissionType
import app.theme.ColorPalette
import app.theme.TextStyles
import app.commonui.clickable as onClick

/**
 * Evaluated once, when this file's top-level properties are initialized, so the list stays fixed
 * for the process. On API 33 and up, notification replaces storage. On API 31–32, storage and
 * bluetooth are listed. Below 31, location takes bluetooth's place.
 */
private val permissionList =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(
            EntryPermissionType.NOTIFICATION,
            EntryPermissionType.CAMERA,
            EntryPermissionType.MIC,
            EntryPermissionType.BLUETOOTH
        )
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        listOf(
            EntryPermissionType.CAMERA,
            EntryPermissionType.STORAGE,
            EntryPermissionType.MIC,
            EntryPermissionType.BLUETOOTH
        )
    } else {
        listOf(
            EntryPermissionType.CAMERA,
            EntryPermissionType.STORAGE,
            EntryPermissionType.MIC,
            EntryPermissionType.LOCATION
        )
    }

@Composable
fun PermissionCheckButton(
    modifier: Modifier = Modifier,
    checkPermission: (List<String>) -> Unit
) {
    // Recomputed on every recomposition. Unsupported types are dropped before mapping to manifest
    // strings. distinct removes repeats when two types map to the same permission string, so the
    // callback never gets duplicates.
    var permissions = permissionList
        .filter { it.isSupported() }
        .map { it.manifestPermission() }
        .distinct()

    // The rounded bottom corners match the 14dp corners of the dialog's Column, so the button
    // reads as the dialog's footer.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color(ColorPalette.colorToken10.toULong()),
                shape = RoundedCornerShape(
                    bottomEnd = 14.dp,
                    bottomStart = 14.dp
                )
            )
            .onClick {
                // Passes the list from the current composition. The callback gets strings only,
                // not the permission types.
                checkPermission(permissions)
            }
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(id = R.string.string_007),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = TextStyles.getBody14Regular()
        )
    }
}

@Composable
fun PermissionDialog(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    checkPermission: (List<String>) -> Unit
) {
    // Returning early composes no Dialog at all. Hiding after a dismiss works only if the caller
    // sets visible to false from onDismissRequest.
    if (!visible) {
        return
    }

    Dialog(
        onDismissRequest = onDismissRequest
    ) {

        Column(
            modifier = modifier
                .background(
                    color = Color(ColorPalette.colorToken03.toULong()),
                    shape = RoundedCornerShape(14.dp)
                )
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            // title
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = stringResource(id = R.string.string_060),
                color = MaterialTheme.colorScheme.primary,
                style = TextStyles.getTitle18Bold()
            )

            // permissions
            Spacer(modifier = Modifier.height(8.dp))
            // Shows every type in permissionList, including any that isSupported filters out of
            // the button's request. The rows can therefore list more than is actually requested.
            permissionList.forEach { permissionType ->
                Spacer(modifier = Modifier.height(4.dp))
                PermissionItem(
                    permissionType = permissionType
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
            HorizontalDivider(
                modifier = Modifier,
                thickness = 0.5.dp,
                color = Color(ColorPalette.colorToken05.toULong()).copy(alpha = 0.4f)
            )
            Spacer(modifier = Modifier.height(10.dp))

            Text(
                modifier = Modifier.padding(horizontal = 18.dp),
                text = stringResource(id = R.string.string_012),
                color = MaterialTheme.colorScheme.tertiary,
                style = TextStyles.getBody14Regular()
            )

            // button
            Spacer(modifier = Modifier.height(15.dp))
            // No modifier is passed, so the button takes the default full width inside the dialog.
            PermissionCheckButton(
                checkPermission = checkPermission
            )
        }
    }
}

@Composable
fun PermissionItem(
    modifier: Modifier = Modifier,
    permissionType: EntryPermissionType
) {
    Row(
        modifier = modifier
            .padding(horizontal = 20.dp)
    ) {
        // A 45dp circle on a token-05 background holds the tinted icon.
        Box(
            modifier = Modifier
                .size(45.dp)
                .background(
                    color = Color(ColorPalette.colorToken05.toULong()),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon is decorative (contentDescription is null), because the title text next to
            // it names the permission.
            Image(
                painter = painterResource(id = permissionType.iconRes()),
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
        Spacer(modifier = Modifier.width(15.dp))
        // Title and description stack vertically. The description uses the tertiary color to set
        // it apart from the title.
        Column {
            Text(
                text = stringResource(id = permissionType.titleRes()),
                color = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(id = permissionType.descriptionRes()),
                color = MaterialTheme.colorScheme.tertiary
            )
        }
    }
}
