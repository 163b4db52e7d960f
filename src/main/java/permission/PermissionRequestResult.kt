/*
 * Holds the grant answer for each permission and tells whether the whole request succeeded.
 */
package permission

data class PermissionRequestResult(var permissionResults: Map<String, Boolean>) {
    fun allGranted(): Boolean {
        // An empty map counts as all granted.
        if (permissionResults.isEmpty()) return true

        return permissionResults.entries.all { it.value == true }
    }

    companion object
}
