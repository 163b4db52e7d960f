/*
 * Rewrites Accept-Language on every outgoing request from the device's default locale list,
 * keeping the list's order. Each locale's language goes through LocaleUtils.normalizeLanguage and
 * has the country appended. Norwegian Nynorsk gets its own tag. The tags are joined with commas
 * and sent without quality weights.
 */
package app.net

import android.os.LocaleList
import android.text.TextUtils
import app.locale.LocaleUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class LocaleInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val localeList = LocaleList.getDefault()

        val languageTagList = mutableListOf<String>()
        for (i in 0 until localeList.size()) {

            val locale = localeList.get(i)
            val languageCode = locale.language
            // When normalization changes the language, the locale is rebuilt so that country and
            // variant are kept with the new language. Locale.Builder throws
            // IllformedLocaleException if the new code is not well formed.
            var newLanguageCode = LocaleUtils.normalizeLanguage(languageCode)
            // Set the new locale with the new language code if it has changed
            val correctedLocale = if (newLanguageCode != languageCode) {
                Locale.Builder().setLocale(locale).setLanguage(newLanguageCode).build()
            } else {
                locale
            }
            val correctedLanguageCode = correctedLocale.language
            // Runs normalization again on the rebuilt locale's language, and that result is the
            // one used for the tag.
            newLanguageCode = LocaleUtils.normalizeLanguage(correctedLanguageCode)
            val country = correctedLocale.country
            // The legacy form language "no", country "NO", variant "NY" becomes "nn-NO" instead of
            // "no-NO".
            val isHardCodedNNNO = newLanguageCode == "no" &&
                country == "NO" &&
                correctedLocale.variant == "NY"

            if (isHardCodedNNNO) {
                newLanguageCode = "nn-NO"
            } else {
                // Without a country the tag is the language alone. For example, an unchanged "fr"
                // with country "FR" gives "fr-FR", while "fr" with no country stays "fr".
                if (country.isNotEmpty()) {
                    newLanguageCode += "-$country"
                }
            }

            languageTagList.add(newLanguageCode)
        }

        // Sends header as comma separated list of language tags (de-DE, fr-FR)
        val locales = TextUtils.join(",", languageTagList)

        // header replaces any Accept-Language already on the request instead of adding a second
        // one.
        val request = chain.request().newBuilder().apply {
            header("Accept-Language", locales)
        }.build()

        return chain.proceed(request)
    }
}
