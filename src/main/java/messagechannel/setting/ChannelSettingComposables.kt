/*
 * Draws parts of the channel settings screen: a toolbar with an optional text action, and the
 * channel photo that doubles as a picker. AppToolbar lays the shared navigation toolbar and the
 * action out in one row. ChannelTypeAction holds no photo state of its own: it opens the system
 * content picker for images and reports the chosen uri as a string. The caller owns photoPath and
 * recomposes with the new value.
 */
package messagechannel.setting

import android.net.Uri
import android.widget.ImageView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.profile.ProfilePhoto
import app.theme.TextStyles
import app.theme.colorToken10
import com.bumptech.glide.Glide
import com.rennedex.works.ptt.core.commonui.toolbar.AppToolbar as NavigationToolbar
import com.rennedex.works.ptt.core.commonui.toolbar.ToolbarNavigationButtonType

/** A toolbar's text action at its end. */
class ToolbarAction(val name: String, val onClick: () -> Unit)

/**
 * The app toolbar with a text [action] at its end, when there is one.
 */
@Composable
fun AppToolbar(
    modifier: Modifier = Modifier,
    title: String,
    action: ToolbarAction?,
    navigationIcon: ToolbarNavigationButtonType,
    onNavButtonClick: () -> Unit,
) {
    /**
     * The toolbar takes weight 1f, so it fills whatever width the action text leaves.
     */
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        NavigationToolbar(Modifier.weight(1f), title, navigationIcon, onNavButtonClick)
        // With a null action, the row holds only the toolbar.
        action?.let {
            // Padding comes after clickable, so the 16 dp on each side lies inside the tap area.
            Text(
                text = it.name,
                modifier = Modifier.clickable(onClick = it.onClick).padding(horizontal = 16.dp),
                color = colorToken10,
                style = TextStyles.getButton14Regular(),
            )
        }
    }
}

/**
 * The channel's photo; a tap picks another image, whose uri [onPhotoChanged] receives. A server
 * photo path (starting with "/") loads through the profile photo loader, a local uri (a default
 * photo or a picked image) directly.
 */
@Composable
fun ChannelTypeAction(modifier: Modifier, photoPath: String?, onPhotoChanged: (String?) -> Unit) {
    // A cancelled pick yields a null uri, which is dropped, so the current photo stays and
    // onPhotoChanged only ever sees a picked image.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { onPhotoChanged(it.toString()) }
    }
    // Read during composition, because the semantics block below is not a composable scope.
    val description = stringResource(R.string.message_channel_setting_photo)
    // Clip precedes clickable, so the press ripple is drawn within the 96 dp circle.
    Box(
        modifier = modifier.size(96.dp).clip(CircleShape).semantics { contentDescription = description }
            .clickable { picker.launch("image/*") },
    ) {
        if (photoPath?.startsWith("/") == true) {
            ProfilePhoto(Modifier.fillMaxSize(), photoPath, thumbnail = false)
        } else {
            // The factory runs once and fixes the center crop; the update block runs again when
            // photoPath changes, loading the new image into the same ImageView.
            AndroidView({ ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } }, Modifier.fillMaxSize()) { view ->
                Glide.with(view).load(photoPath?.let(Uri::parse)).into(view)
            }
        }
    }
}
