package com.belmevik.core.ui.support.model

import androidx.annotation.StringRes
import com.belmevik.workslogin.R

/**
 * The countries that phone login offers, with the calling code that goes to the server and the
 * dial code that the picker shows.
 */
enum class CountryCode(private val country: String, private val countryCode: String, @StringRes val nameResId: Int) {
    KOREA("KR", "82", R.string.country_korea),
    JAPAN("JP", "81", R.string.country_japan),
    CHINA("CN", "86", R.string.country_china),
    TAIWAN("TW", "886", R.string.country_taiwan),
    US("US", "1", R.string.country_us);

    @get:StringRes
    val labelId: Int get() = nameResId

    val dialCode: String get() = "+$countryCode"

    /** The ISO 3166 region, as Locale.getCountry() gives it. */
    fun getCountry(): String = country

    /** The calling code without "+", e.g. "82". */
    fun getCountryCode(): String = countryCode
}
