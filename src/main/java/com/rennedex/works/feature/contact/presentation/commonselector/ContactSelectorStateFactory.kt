/*
 * Builds the selector's launch parameters from the hosting ContactSelectorActivity's intent
 * extras, from lists held in ExtraStore, and from the account session's user and domain ids.
 * createState returns null for any other Activity and reads every source again on each call. The
 * current user's key is added to the existing keys only when both myself flags are set. The
 * service type is resolved by enum name.
 */
package com.rennedex.works.feature.contact.presentation.commonselector

import account.AccountSession
import android.app.Activity
import android.content.Context
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import extras.ExtraStore
import app.contact.selector.ContactSelectorParams

class ContactSelectorStateFactory(
    context: Activity,
    accountManager: AccountSession,
) {
    private val context: Context = context
    private val accountManager: AccountSession = accountManager

    fun createState(): ContactSelectorParams? {
        // Only ContactSelectorActivity is handled; any other host gets null.
        if (context !is ContactSelectorActivity) return null

        val intent = context.intent
        val needMyselfInResult = intent.getBooleanExtra("INTENT_KEY_INCLUDE_MYSELF", false)
        val includeMyself = intent.getBooleanExtra("INTENT_KEY_MYSELF_DIMMED", false)

        // Copied into mutable lists so the user's key can be appended; a missing list becomes
        // empty.
        val existingUniqueKeys = ExtraStore.get<List<UniqueKey>>("existingUniqueKey").orEmpty().toMutableList()
        val selectedSelectee = ExtraStore.get<List<Selectee>>("selectedSelectee").orEmpty().toMutableList()
        val userId = accountManager.userId
        val domainId = accountManager.domainId
        // Both flags must be true; for example, INCLUDE_MYSELF true with MYSELF_DIMMED false adds
        // nothing.
        if (needMyselfInResult && includeMyself) {
            existingUniqueKeys.add(UniqueKey.create(ContactsType.DOMAIN_CONTACT, domainId, userId, null))
        }

        val serviceType = intent.getStringExtra("commonContactSelectorServiceType")
        // A missing or unrecognised name falls back to NONE.
        val selectedType = ContactSelectorServiceType.entries.find { it.name == serviceType } ?: ContactSelectorServiceType.NONE

        val forwardItems = emptyList<Selectee>()
        val isBindingForwardChannel = intent.getBooleanExtra("INTENT_KEY_IS_BINDING_FORWARD_CHANNEL", false)
        // Defaults to true when the extra is absent, unlike the other flags.
        val isJoinChannel = intent.getBooleanExtra("INTENT_KEY_IS_JOIN_CHANNEL", true)
        val useSingleSelect = intent.getBooleanExtra("singleSelect", false)
        val channelId = intent.getStringExtra("INTENT_KEY_CHANNEL_ID")
        // Unlike the two lists above, these are passed on without a copy.
        val existingSelectee = ExtraStore.get<List<Selectee>>("existingSelectee") ?: emptyList()
        val disabledUniqueKey = ExtraStore.get<List<UniqueKey>>("disabledUniqueKey") ?: emptyList()
        val isDefaultMeAdded = intent.getBooleanExtra("defaultMeAddedCount", false)
        val bottomSheetTitle = intent.getStringExtra("customTitle") ?: ""

        // A single pick replaces the current one (the selector's select-all mode), and a default
        // "me" counts one more on the OK menu (its single-select count).
        return ContactSelectorParams(
            commonContactSelectorServiceType = selectedType,
            searchWorksAtServiceTypes = emptyList(),
            isMultiSelectable = !useSingleSelect,
            isSearchable = true,
            isSelectAllEnabled = useSingleSelect,
            chatChannelNo = channelId,
            existingUniqueKeyList = ArrayList(existingUniqueKeys),
            existingSelecteeList = existingSelectee,
            selectedSelecteeList = ArrayList(selectedSelectee),
            disabledUniqueKeyList = disabledUniqueKey,
            isSingleSelect = isDefaultMeAdded,
            customTitle = bottomSheetTitle,
        )
    }
}
