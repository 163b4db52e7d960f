package com.rennedex.works.feature.message.setting.ui.data

import androidx.annotation.StringRes
import com.rennedex.works.feature.message.R
import com.rennedex.works.ptt.core.commonui.toolbar.ToolbarNavigationButtonType

/**
 * What the channel setting screen does: create a channel or modify one. [value] travels in the
 * intent's EXTRA_SETTING_TYPE; 0 (no extra) matches neither.
 */
enum class MessageChannelSettingType(
    val value: Int,
    @StringRes val titleResId: Int,
    @StringRes val actionTextResId: Int,
    val navigationIcon: ToolbarNavigationButtonType,
) {
    CREATE_CHANNEL(1, R.string.message_channel_setting_create_title, R.string.common_create, ToolbarNavigationButtonType.TYPE_DISCARD),
    MODIFY_CHANNEL(2, R.string.message_channel_setting_modify_title, R.string.common_button_done, ToolbarNavigationButtonType.TYPE_BACK),
}
