package app.net

/**
 * Maps the old ISO 639 codes that java.util.Locale may report (iw, in, ji) to the current ones.
 */
object LanguageCodeMapper {
    fun mapLanguageCode(languageCode: String): String = when (languageCode) {
        "iw" -> "he"
        "in" -> "id"
        "ji" -> "yi"
        else -> languageCode
    }
}
