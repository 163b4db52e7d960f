/*
 * Pairs each toolbar navigation button kind with the drawable resource id of its icon.
 */
package com.rennedex.works.ptt.core.commonui.toolbar

import androidx.annotation.DrawableRes

enum class ToolbarNavigationButtonType(
    @DrawableRes val iconRes: Int,
) {
    TYPE_BACK(com.rennedex.works.ptt.core.commoncs.R.drawable.uic_back_on),
    TYPE_DISCARD(com.rennedex.works.ptt.core.commoncs.R.drawable.uic_close_off),
}
