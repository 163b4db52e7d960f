/*
 * Picks the login language tag by checking, in list order, whether the default locale's string
 * contains one of five supported tags; when none matches, it falls back to en_US.
 */
package app.locale2

import java.util.Locale

object LoginLanguages {

    private const val DEFAULT_LANGUAGE = "en"

    private const val DEFAULT_LANGUAGE_COUNTRY = "en_US"

    private val SUPPORT_LOGIN_LANGUAGES = arrayOf(
        "ko_KR",
        "en_US",
        "ja_JP",
        "zh_CN",
        "zh_TW"
    )

    fun resolveLoginLanguage(): String {
        val systemLanguage = Locale.getDefault().toString()

        return SUPPORT_LOGIN_LANGUAGES
            .firstOrNull { language ->
                systemLanguage.contains(language, ignoreCase = false)
            } ?: DEFAULT_LANGUAGE_COUNTRY
    }
}
