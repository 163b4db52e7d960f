/*
 * On click, asks for the camera permission through the host sheet's activity, handing
 * PermissionTask JoinRunnable as the target task and HostAction(1, host) as the fail task.
 */
package app.join

import android.view.View
import app.support.HostAction
import permission.PermissionHost
import permission.PermissionTask
import com.belmevik.workslogin.ui.join.DomainCreationBottomSheet

class JoinCameraPermissionClickListener constructor(private val host: DomainCreationBottomSheet) : View.OnClickListener {

    override fun onClick(v: View?) {

        val permissionHost = host.activity
        // If the activity is absent or not a PermissionHost, the click does nothing.
        if (permissionHost is PermissionHost) {
            permissionHost.run {
                val builder = PermissionTask.PermissionTaskBuilder()
                builder.setContext(host.requireContext())
                builder.setPermissionHost(host.activity as PermissionHost)
                builder.setRequiredPermissions(listOf("android.permission.CAMERA"))
                builder.forceRequestMode = true
                builder.setFailTask(HostAction(1, host))
                builder.setTargetTask(JoinRunnable(host))
                builder.execute()
            }
        }

    }

}
