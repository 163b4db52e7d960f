package contact.selector

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity

/**
 * What the contact selector does with the people picked: start a new channel with them (through
 * [launcher]) or add them to channel [channelNo].
 */
interface ContactSelectionCallback {
    suspend fun launchCreateChannel(
        activity: ContactSelectorActivity,
        channelNo: String?,
        launcher: ActivityResultLauncher<Intent>,
        selectedList: List<Selectee>,
        context: ContactSelectorActivity,
    )
}
