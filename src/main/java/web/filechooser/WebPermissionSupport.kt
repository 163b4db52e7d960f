/*
 * Answers a WebView PermissionRequest from a coroutine in the fragment's lifecycleScope. Only the
 * video capture resource is considered: it is granted when the CAMERA permission is held, and the
 * request is denied in every other case.
 */
package web.filechooser

import android.Manifest
import android.webkit.PermissionRequest
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import webview.capture.PermissionHelper

/**
 * Grants a web content's permission request once the matching Android permissions are granted.
 */
class WebPermissionSupport(
    private val fragment: Fragment
) {
    private val permissionHelper = PermissionHelper(fragment)
    fun handleRequest(
        request: PermissionRequest?,
    ) {
        fragment.lifecycleScope.launch {
            // A null request ends the coroutine without granting or denying anything.
            request ?: return@launch
            val resources = request.resources
            val permissionsToCheck = ArrayList<String>()
            val resourcesToGrant = ArrayList<String>()
            // Only RESOURCE_VIDEO_CAPTURE adds a permission to check, and only that resource is
            // granted. A request for audio alone is therefore denied.
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE in resources) {
                permissionsToCheck.addAll(listOf(Manifest.permission.CAMERA))
                resourcesToGrant.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            }

            // A request without video capture is denied here.
            if (permissionsToCheck.isEmpty()) {
                request.deny()
                return@launch
            }
            // Grants only the resources collected above, so other resources in the same request
            // are never granted.
            if (permissionHelper.hasPermission(*permissionsToCheck.toTypedArray())) {
                // Grant permission
                request.grant(resourcesToGrant.toTypedArray())
            } else {
                request.deny()
            }
        }
    }
}
