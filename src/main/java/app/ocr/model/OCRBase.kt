/*
 * Holds an OCR result's type code and content, empty unless a Gson or kotlinx deserializer fills
 * them, and compares, hashes and prints itself by both.
 */
package app.ocr.model

import java.io.Serializable

@kotlinx.serialization.Serializable
class OCRBase : Serializable {
    @com.google.gson.annotations.SerializedName("typeCode")
    private val typeCode: String = ""

    @com.google.gson.annotations.SerializedName("content")
    private val content: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OCRBase) return false
        if (typeCode != other.typeCode) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        // Type code "a" (hash 97) and content "b" (hash 98) give 31 * 97 + 98 = 3105.
        var result = typeCode.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "OCRBase(typeCode=$typeCode, content=$content)"
    }
}
