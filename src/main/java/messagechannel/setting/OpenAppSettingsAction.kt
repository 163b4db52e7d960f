/*
 * This class implements the function type () -> Unit, so an instance can be passed directly
 * wherever a no-argument callback is expected.
 */
package messagechannel.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens this app's details page in the system settings.
 */
class OpenAppSettingsAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI carries this app's package name, which decides whose details page the
        // settings screen shows.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }
}
