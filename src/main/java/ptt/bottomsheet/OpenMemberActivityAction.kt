/*
 * Click callback that builds the member screen intent from the stored context and starts it
 * through the result launcher, so the result is delivered to that launcher's callback.
 */
package ptt.bottomsheet

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.rennedex.works.feature.message.member.MessageMemberActivity

internal class OpenMemberActivityAction(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : () -> Unit {

    override fun invoke() {
        val intent = MessageMemberActivity.createIntent(context)
        launcher.launch(intent)
    }
}
