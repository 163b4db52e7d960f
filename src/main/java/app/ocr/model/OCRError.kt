/*
 * Carries an OCR failure as a throwable exception whose identity is its data: a numeric code, a
 * message read from the JSON key "message", four text details and a plan flag. All of these are
 * compared, hashed and printed together.
 */
package app.ocr.model

class OCRError(
    val code: Int = 0,
    @com.google.gson.annotations.SerializedName("message") private val errorMessage: String = ""
) : Exception() {
    private val errorType: String = ""
    private val errorField: String = ""
    private val errorValue: String = ""
    private val subMessage: String = ""
    val planError: Boolean = false

    /**
     * Two instances thrown from different places with the same seven values are equal, since stack
     * trace and cause are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OCRError) return false
        if (code != other.code) return false
        if (errorType != other.errorType) return false
        if (errorField != other.errorField) return false
        if (errorValue != other.errorValue) return false
        if (errorMessage != other.errorMessage) return false
        if (subMessage != other.subMessage) return false
        if (planError != other.planError) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + errorType.hashCode()
        result = 31 * result + errorField.hashCode()
        result = 31 * result + errorValue.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + subMessage.hashCode()
        // The flag adds 1 for true and 0 for false, so two errors differing only in planError get
        // hashes exactly one apart.
        result = 31 * result + (if (planError) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "OCRError(code=$code, errorType=$errorType, errorField=$errorField, errorValue=$errorValue, errorMessage=$errorMessage, subMessage=$subMessage, planError=$planError)"
    }
}
