/*
 * Composables that show profile avatars as ProfileImageViews inside Compose. ProfileCluster layers
 * a ProfileView under an optional status badge made of two Canvas circles, drawn by
 * CanvasBackgroundDrawer and CanvasForegroundDrawer. ProfileView loads through
 * ProfileImageLoader.loadProfile, and ProfilePreview shows the member default at a fixed 32dp.
 * Each composable builds its own ProfileImageLoader from LocalContext during composition.
 */
package app.profile

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.load.resource.gif.GifOptions
import com.rennedex.works.core.commonui.profile.ProfileImageView

@Composable
fun ProfileCluster(
    modifier: Modifier = Modifier,
    size: Int,
    showOverlay: Boolean,
    uuid: String,
    photoPath: String?,
    thumbnail: Boolean,
    name: String?,
) {
    // Children of a Box overlap, so the badge box is layered on top of the photo.
    Box(modifier = modifier) {
        ProfileView(
            modifier = Modifier.Companion.size(size.dp),
            uuid = uuid,
            photoPath = photoPath,
            thumbnail = thumbnail,
            name = name
        )

        // The badge sits at three quarters of the photo size.
        Box(Modifier.Companion.offset((size * 0.75).toFloat().dp, (size * 0.75).toFloat().dp)) {
            // For example, size 40 places the badge box 30dp right and 30dp down from the photo's
            // top-left corner; the box takes the size of its largest child, 11dp.
            if (showOverlay) {
                Canvas(
                    modifier = Modifier.Companion
                        .size(11.dp)
                        .align(Alignment.Companion.BottomEnd), onDraw = CanvasBackgroundDrawer
                )
                // It is drawn second, so it lies over the 11dp circle; both align BottomEnd, so
                // the 7dp circle shares the larger circle's bottom and end edges instead of being
                // centered in it.
                Canvas(
                    modifier = Modifier.Companion
                        .size(7.dp)
                        .align(Alignment.Companion.BottomEnd), onDraw = CanvasForegroundDrawer
                )
            }
        }
    }
}

@Composable
fun ProfileView(modifier: Modifier, uuid: String, photoPath: String?, thumbnail: Boolean, name: String?) {
    val local: Context = LocalContext.current
    val profileImageLoader = ProfileImageLoader(local)

    // Only the factory starts a load; with no update block, later uuid, photoPath or name values
    // do not reach an existing view.
    AndroidView({
        val view = ProfileImageView(local)
        profileImageLoader.loadProfile(uuid, photoPath, name, thumbnail)
            .set(GifOptions.DISABLE_ANIMATION, true)
            .into(view)
        view
    }, modifier)
}

@Composable
fun ProfilePreview() {
    val local: Context = LocalContext.current
    val profileImageLoader = ProfileImageLoader(local)

    AndroidView(
        {
            val view = ProfileImageView(local)
            // The member default loads at original size with the optional circle crop.
            ProfileImageLoader.memberRequest(profileImageLoader).into(view)
            view
        },
        Modifier.Companion.size(32.dp)
    )
}
