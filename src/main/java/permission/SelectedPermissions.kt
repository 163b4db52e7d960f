package permission

import android.Manifest

/** The media permissions that API 34 grants as a group when the user picks only some photos or videos. */
internal object SelectedPermissions {
    fun getPermissions() = listOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
    )
}
