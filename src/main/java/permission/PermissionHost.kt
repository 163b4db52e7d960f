package permission

import app.snackbar.SnackbarContainer

/**
 * A screen that can ask for runtime permissions: its permission launcher, and the snackbar that sends
 * the user to the settings after a denial.
 */
interface PermissionHost {
    val permissionController: PermissionController
    val snackbarController: SnackbarContainer
}
