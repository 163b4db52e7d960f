/*
 * Splits a contact selection by type into three lists and then, depending on whether a channel
 * number is given, either opens the channel-setting screen to create a channel from those lists or
 * hands the same lists to the joiner for an existing channel. The two ContactSelectorActivity
 * parameters have separate roles: `activity` builds the intent, while `context` receives the join
 * callbacks.
 */
package app.adapter

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.channel.join.MessageChannelJoiner
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.message.setting.MessageChannelSettingActivity
import com.rennedex.works.feature.message.setting.ui.data.MessageChannelSettingType
import util.IntentExtras
import contact.selector.ContactSelectionCallback

class ChannelSettingLauncher(
    private val joiner: MessageChannelJoiner
) : ContactSelectionCallback {

    override suspend fun launchCreateChannel(
        activity: ContactSelectorActivity,
        channelNo: String?,
        launcher: ActivityResultLauncher<Intent>,
        selectedList: List<Selectee>,
        context: ContactSelectorActivity
    ) {
        // Only domain contacts become join users, keyed by their domain id and contact number;
        // selectees of any type other than the three filtered here are dropped.
        val joinUserList = selectedList
            .filter { it.contactsType == ContactsType.DOMAIN_CONTACT }
            .map { MessageJoinUserKey(it.domainId.toLong(), it.no) }

        val dlNoList = selectedList
            .filter { it.contactsType == ContactsType.GROUP }
            .map { it.no }

        val domainGroupNoList = selectedList
            .filter { it.contactsType == ContactsType.DOMAIN_GROUP }
            .map { it.no }

        // Without a channel number a new channel is created; otherwise the selection joins the existing one.
        if (channelNo == null) {
            // FLAG_ACTIVITY_SINGLE_TOP makes Android reuse the setting activity if it is already
            // on top instead of stacking a second copy.
            val intent = Intent(activity, MessageChannelSettingActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // The lists are copied into ArrayLists before going into the extras under fixed
                // keys, which the setting screen must read back under the same keys.
                IntentExtras.putListExtra(this, "EXTRA_JOIN_USER_LIST", ArrayList(joinUserList))
                IntentExtras.putListExtra(this, "EXTRA_DL_NO_LIST", ArrayList(dlNoList))
                IntentExtras.putListExtra(this, "EXTRA_DOMAIN_GROUP_NO_LIST", ArrayList(domainGroupNoList))
                putExtra("EXTRA_SETTING_TYPE", MessageChannelSettingType.CREATE_CHANNEL.value)
            }
            launcher.launch(intent)
        } else {
            // Success confirms the selection on `context`, failure is passed to its onJoinFailed,
            // the final callback does nothing, and both optional arguments are sent as null.
            joiner.joinChannel(
                channelNo,
                joinUserList,
                dlNoList,
                domainGroupNoList,
                null,
                null,
                { context.onSelectionConfirmed() },
                context::onJoinFailed,
                {}
            )
        }
    }
}
