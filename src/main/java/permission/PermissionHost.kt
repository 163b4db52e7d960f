package permission

import androidx.lifecycle.LifecycleOwner
import app.snackbar.SnackbarContainer

/**
 * A screen that can ask for runtime permissions: its permission launcher, and the snackbar that sends
 * the user to the settings after a denial.
 */
interface PermissionHost : LifecycleOwner {
    val permissionController: PermissionController
    val snackbarController: SnackbarContainer
}
