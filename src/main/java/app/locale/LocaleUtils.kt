/*
 * Builds a comma-separated list of language tags from the device's locale list, keeping its order.
 * normalizeLanguage maps each locale's legacy language code to its current one. The country is
 * then appended as "-XX" when present, and a Norwegian locale with country NO and variant NY is
 * written as "nn-NO".
 */
package app.locale

import android.os.LocaleList
import android.text.TextUtils
import java.util.Locale

object LocaleUtils {
    @JvmStatic
    fun getLocaleTags(): String {
        val list = LocaleList.getDefault()
        val locales = mutableListOf<String>()
        for (i in 0 until list.size()) {
            var locale = list[i]
            val normalizedLanguage = normalizeLanguage(locale.language)

            // Create a new locale with normalized language
            if (normalizedLanguage != locale.language) {
                // Locale.Builder keeps the country and variant and replaces only the language, so
                // a locale with language "iw" and country "IL" ends up as the tag "he-IL".
                locale = Locale.Builder().setLocale(locale).setLanguage(normalizedLanguage).build()
            }

            var tag = normalizeLanguage(locale.language)
            val country = locale.country

            if (tag == "no") {
                if (country == "NO" && locale.variant == "NY") {
                    tag = "nn-NO"
                } else if (country.isNotEmpty()) {
                    tag += "-$country"
                }
            } else if (country.isNotEmpty()) {
                tag += "-$country"
            }
            locales.add(tag)
        }

        // An empty locale list yields an empty string.
        return TextUtils.join(",", locales)
    }

    @JvmStatic
    fun normalizeLanguage(language: String): String {
        return when (language) {
            "iw" -> "he"
            "ji" -> "yi"
            "in" -> "id"
            "tl" -> "fil"
            else -> language
        }
    }
}
