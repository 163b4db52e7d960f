/*
 * Wraps the activity-result permission request so callers get answers as a flow: launching the
 * multi-permission contract shows the system dialog, its callback emits a PermissionRequestResult
 * on the activity's lifecycle scope, and every collector of the shared flow receives it. The flow
 * has no replay, so a result reaches only collectors that are already subscribed when it is
 * emitted.
 */
package permission

import android.Manifest
import android.os.Build
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PermissionController(private val activity: ComponentActivity) {
    private val _permissionResults = MutableSharedFlow<PermissionRequestResult>()
    private val permissionResults: SharedFlow<PermissionRequestResult> = _permissionResults.asSharedFlow()
    /**
     * Registered while the object is constructed, because registerForActivityResult must be called
     * before the activity reaches STARTED, so the controller has to be created during activity
     * setup.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions -> dispatchResults(permissions) }

    private fun dispatchResults(permissions: Map<String, Boolean>) =
        activity.lifecycleScope.launch {
            // The result callback cannot suspend, so the emission runs in a coroutine on the
            // activity's scope.
            _permissionResults.emit(PermissionRequestResult(permissions))
        }

    fun requestPermissions(permissions: Array<String>): SharedFlow<PermissionRequestResult> {
        permissionLauncher.launch(permissions)
        // The same shared flow is returned for every call, so overlapping requests all see each
        // other's results.
        return permissionResults
    }

    // If API is < 33 and permission is POST_NOTIFICATION, always return false
    fun isPermissionGranted(permission: String) = if (
        Build.VERSION.SDK_INT < 33 &&
        TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)
    ) {
        false
    } else {
        // Answers with the rationale flag, which is true when the permission was asked for before
        // and the user denied it without blocking further prompts; PermissionTask.run treats true
        // as the cue to show the snack bar instead of prompting.
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
}
