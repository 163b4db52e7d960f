package ptt.talk.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the system settings page of this app. */
internal fun AppSettingsOpener(context: Context): () -> Unit = {
    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.data = Uri.fromParts("package", context.packageName, null)
    context.startActivity(intent)
}
