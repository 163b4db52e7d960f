/*
 * Holds an organization read by OCR, made of its content plus a department and title, as a
 * serializable value. Its equality, hash and text all use the three fields, each empty unless
 * deserialization fills it.
 */
package app.ocr.model

import java.io.Serializable

@kotlinx.serialization.Serializable
class OCROrganization : Serializable {
    @com.google.gson.annotations.SerializedName("content")
    private val content: String = ""

    @com.google.gson.annotations.SerializedName("department")
    private val department: String = ""

    @com.google.gson.annotations.SerializedName("title")
    private val title: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OCROrganization) return false
        if (content != other.content) return false
        if (department != other.department) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        // Values "a", "b", "c" hash to (97 * 31 + 98) * 31 + 99 = 96354.
        var result = content.hashCode()
        result = 31 * result + department.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "OCROrganization(content=$content, department=$department, title=$title)"
    }
}
