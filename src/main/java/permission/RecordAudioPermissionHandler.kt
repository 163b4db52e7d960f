package permission

import android.Manifest

/**
 * The runtime permissions that talking needs: the microphone.
 */
object RecordAudioPermissionHandler {
    val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
}
