package app.join

import android.view.View
import app.support.HostAction
import com.belmevik.core.ui.support.permission.PermissionHost
import permission.PermissionTask
import com.belmevik.workslogin.ui.join.DomainCreationBottomSheet

class JoinCameraPermissionClickListener constructor(private val host: DomainCreationBottomSheet) : View.OnClickListener {

    override fun onClick(v: View?) {

        val permissionHost = host.k0()
        if (permissionHost is PermissionHost) {
            permissionHost.run {
                val builder = PermissionTask.Builder()
                builder.setContext(host.m0())
                builder.setHost(host.k0() as PermissionHost)
                builder.setPermissions(listOf("android.permission.CAMERA"))
                builder.rationaleRequired = true
                builder.setOnDenied(HostAction(1, host))
                builder.setOnGranted(JoinRunnable(host))
                builder.execute()
            }
        }

    }

}
