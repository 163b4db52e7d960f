/*
 * Permission helpers shared by PermissionTask: one drops the legacy write-storage permission when
 * it cannot apply, and the other checks a permission either for being held or for being missing.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat

internal object PermissionUtils {
    fun filterLegacyStoragePermissions(permissions: List<String>) = permissions.toMutableList().apply {
        // When the app is not in legacy external storage mode, WRITE_EXTERNAL_STORAGE is removed;
        // remove drops only its first occurrence.
        if (!Environment.isExternalStorageLegacy()) {
            remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }.toTypedArray()

    fun checkPermissionGranted(
        context: Context,
        permission: String,
        checkGranted: Boolean,
    ) =
        ContextCompat.checkSelfPermission(context, permission).let { result ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                (permission == Manifest.permission.READ_MEDIA_VIDEO ||
                        permission == Manifest.permission.READ_MEDIA_IMAGES)
            ) {
                // On API 34+, image and video access also counts as held when the user granted
                // only selected media. Example: IMAGES denied and VISUAL_USER_SELECTED granted
                // gives true for checkGranted=true and false for checkGranted=false.
                val visualSelectedGranted =
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)

                if (checkGranted) {
                    result == PackageManager.PERMISSION_GRANTED ||
                            visualSelectedGranted == PackageManager.PERMISSION_GRANTED
                } else {
                    result != PackageManager.PERMISSION_GRANTED &&
                            visualSelectedGranted != PackageManager.PERMISSION_GRANTED
                }
            } else {
                // checkGranted picks the question: true asks whether the permission is held and
                // false asks whether it is missing, so the two answers are always opposite.
                if (checkGranted) {
                    result == PackageManager.PERMISSION_GRANTED
                } else {
                    result != PackageManager.PERMISSION_GRANTED
                }
            }
        }
}
