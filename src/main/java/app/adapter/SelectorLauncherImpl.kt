/*
 * Launches the contact selector for two cases, adding people to an existing channel or picking
 * people for a new one, and shows a contact's mini profile dialog. Both launches start from the
 * same option set and differ only in the settings applied afterwards. For an existing channel, the
 * current members are preselected, the channel number is set and the user is not auto-added. For a
 * new channel, the user is added by default.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import app.contact.ContactsMiniProfileDialog
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.message.chat.data.member.ChatUser
import contact.selector.ContactSelectorLauncher
import launcher.SelectorLauncher

class SelectorLauncherImpl: SelectorLauncher {

    /**
     * Each call builds a new option set, so settings applied by one launch never carry over to the
     * next.
     */
    private fun createSelectorBuilder(context: Context) =
        ContactSelectorLauncher(context).SelectorOptions().apply {
            searchGroups = true
            searchWorksAt = false
            joinChannel = true
            enableIncludeMyselfDimmed()
            searchExternalGroups = false
        }

    override fun launchSelectorWithUsers(
        context: Context,
        channelNo: String,
        allUserList: List<ChatUser>,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    ) {
        // Each current member becomes a domain-contact selectee using its first mapped contact
        // number, or 0 when it has none; a missing name or photo hash becomes an empty string.
        val existingSelectees = allUserList.map { user ->
            Selectee(
                contactsType = ContactsType.DOMAIN_CONTACT,
                domainId = user.domainId,
                no = user.mappingContactNos.firstOrNull() ?: 0L,
                name = user.name ?: "",
                photoHash = user.photoHash ?: ""
            )
        }
        activityLauncher.launch(
            createSelectorBuilder(context).apply {
                setExistingSelecteeList(ArrayList(existingSelectees))
                defaultMeAdded = false
                setChannelNo(channelNo)
            }.intent
        )
    }

    @Composable
    override fun SelectorDialog(
        target: Pair<Int, Long>?,
        onDismissRequest: () -> Unit
    ) {
        // The pair is read as (domainId, contactNo); a null target passes null for both.
        ContactsMiniProfileDialog(
            contactNo = target?.second,
            domainId = target?.first,
            onDismissRequest = onDismissRequest
        )
    }

    override fun launchSelectorForChannel(
        context: Context,
        activityLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
    ) {
        activityLauncher.launch(
            createSelectorBuilder(context).apply {
                defaultMeAdded = true
            }.intent
        )
    }
}
