/*
 * Bridges PermissionTask to the host: it forwards requests and rationale checks to the host's
 * PermissionController and shows a settings snack bar through the host's snackbar controller.
 */
package permission

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class PermissionRequester(private val permissionHost: PermissionHost) {
    private var snackBarResourceId = R.string.core_permission_settings_snackbar_text

    fun requestPermissions(requiredPermissions: List<String>): Flow<PermissionRequestResult> {
        return if (requiredPermissions.isEmpty()) {
            // With nothing to ask, a one-shot flow reports an empty result, which allGranted
            // treats as success.
            flow { emit(PermissionRequestResult(linkedMapOf())) }
        } else {
            permissionHost.permissionController.requestPermissions(requiredPermissions.toTypedArray())
        }
    }

    fun isPermissionGranted(requiredPermissions: String) =
        permissionHost.permissionController.isPermissionGranted(requiredPermissions)

    fun showSnackBar(
        @StringRes
        snackBarResourceId: Int,

        snackBarAction: BaseQuery,
    ) {
        // Zero means no text was given, so the stored id is kept for this call and later ones; it
        // starts as the settings text.
        if (snackBarResourceId != 0) {
            this.snackBarResourceId = snackBarResourceId
        }

        val snackBar = permissionHost.snackbarController.forView(this.snackBarResourceId)
        snackBar.setActionButton(snackBarAction)
        snackBar.show()
    }
}
