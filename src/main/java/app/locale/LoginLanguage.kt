package app.locale

import java.util.Locale

object LoginLanguage {

    private val SUPPORT_LOGIN_LANGUAGE = arrayOf(
        LANGUAGE_KR,
        DEFAULT_LANGUAGE_EN,
        LANGUAGE_JP,
        LANGUAGE_CN,
        LANGUAGE_TW,
    )

    const val DEFAULT_LANGUAGE_EN = "en_US"

    const val LANGUAGE_KR = "ko_KR"
    const val LANGUAGE_CN = "zh_CN"
    const val LANGUAGE_TW = "zh_TW"
    const val LANGUAGE_JP = "ja_JP"

    @JvmStatic
    fun getLoginLanguage(): String {
        val currentLocale = Locale.getDefault().toString()
        // Returns the first supported entry, in array order, that the current locale string
        // contains. Otherwise it falls back to en_US.
        SUPPORT_LOGIN_LANGUAGE.forEach {
            if (currentLocale.contains(it, false)) {
                return it
            }
        }

        return DEFAULT_LANGUAGE_EN
    }
}
