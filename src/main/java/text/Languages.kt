package text

import app.locale.LocaleUtils

/**
 * Whether this language tag ("ko", "en-US", "iw") names the same language as [locale] ("ko_KR",
 * "he"): the language subtags are compared, legacy codes mapped to their current ones. Null is no
 * language.
 */
fun String?.isSameLanguage(locale: String): Boolean {
    if (this.isNullOrEmpty()) return false
    fun language(tag: String) = LocaleUtils.normalizeLanguage(tag.split('_', '-').first().lowercase())
    return language(this) == language(locale)
}
