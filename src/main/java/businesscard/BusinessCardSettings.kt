package businesscard

import com.belmevik.ocr.integration.config.BusinessCardServerType

/**
 * What the app hands the business-card scanner before it opens it: the languages and user agent of
 * the OCR requests and the OCR server's phase (app.info.AppInfo reads them).
 */
class BusinessCardSettings {
    var acceptLanguages: String = ""
    var deviceLanguage: String = ""
    var userAgent: String = ""
    var serverType: BusinessCardServerType? = null

    /**
     * Makes these the scanner's settings.
     */
    fun commit() {
        committed = this
    }

    companion object {
        @Volatile
        var committed: BusinessCardSettings? = null
            private set
    }
}
