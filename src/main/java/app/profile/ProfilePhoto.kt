/*
 * Composable that hosts a ProfileImageView and loads a group photo into it through
 * ProfileImageLoader.loadPhoto, with GIF animation disabled.
 */
package app.profile

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.load.resource.gif.GifOptions
import com.rennedex.works.core.commonui.profile.ProfileImageView

/**
 * Shows a group photo. An empty photoPath, or a photo that fails to load, shows the group default
 * drawable.
 */
@Composable
fun ProfilePhoto(
    modifier: Modifier,
    photoPath: String,
    thumbnail: Boolean,
) {
    // The cast throws ClassCastException when the composition's context is not an Activity.
    val local: Activity = LocalContext.current as Activity
    // Nothing remembers the loader, so each recomposition creates a new one and repeats both
    // drawable lookups.
    val profileImageLoader: ProfileImageLoader = ProfileImageLoader(local)

    AndroidView({
        val view = ProfileImageView(local)
        profileImageLoader.loadPhoto(photoPath, thumbnail)
            .set(GifOptions.DISABLE_ANIMATION, true)
            .error(ProfileImageLoader.groupRequest(profileImageLoader))
            .into(view)
        // The factory returns the view whose load has already started; the update block repeats
        // the same request with the current photoPath and thumbnail.
        view
    }, modifier) { update ->
        profileImageLoader.loadPhoto(photoPath, thumbnail)
            .set(GifOptions.DISABLE_ANIMATION, true)
            .error(ProfileImageLoader.groupRequest(profileImageLoader))
            .into(update)
    }
}
