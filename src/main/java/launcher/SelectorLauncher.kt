package launcher

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import com.rennedex.works.feature.message.chat.data.member.ChatUser

/**
 * Opens the contact selector for a channel's members (the chat screens' member launcher) and a
 * member's mini profile.
 */
interface SelectorLauncher {
    /** The selector that invites more members to [channelNo], whose members are [allUserList]. */
    fun launchSelectorWithUsers(
        context: Context,
        channelNo: String,
        allUserList: List<ChatUser>,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    )

    /** The mini profile of [target] (domain id, contact number); null shows none. */
    @Composable
    fun SelectorDialog(target: Pair<Int, Long>?, onDismissRequest: () -> Unit)

    /** The selector that picks the members of a new channel. */
    fun launchSelectorForChannel(context: Context, activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>)
}
