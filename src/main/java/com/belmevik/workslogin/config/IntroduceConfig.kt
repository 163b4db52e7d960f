/*
 * Pairs a string resource ID for a title with a URL.
 */
package com.belmevik.workslogin.config

import androidx.annotation.StringRes

data class IntroduceConfig(
    @StringRes val title: Int,
    val url: String
)
