/*
 * Holds a name read by OCR, made of first and last parts plus their phonetic readings. Each part
 * is read from the JSON key of the same name and is empty by default, and equality, hash and text
 * all use all four parts.
 */
package app.ocr.model

import java.io.Serializable

@kotlinx.serialization.Serializable
class OCRName : Serializable {
    @com.google.gson.annotations.SerializedName("firstName")
    private val firstName: String = ""

    @com.google.gson.annotations.SerializedName("lastName")
    private val lastName: String = ""

    @com.google.gson.annotations.SerializedName("phoneticFirstName")
    private val phoneticFirstName: String = ""

    @com.google.gson.annotations.SerializedName("phoneticLastName")
    private val phoneticLastName: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OCRName) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (phoneticFirstName != other.phoneticFirstName) return false
        if (phoneticLastName != other.phoneticLastName) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 before adding the next field's hash, so
        // single letters "a", "b", "c", "d" (97 to 100) give 2987074, and field order matters.
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + phoneticFirstName.hashCode()
        result = 31 * result + phoneticLastName.hashCode()
        return result
    }

    override fun toString(): String {
        return "OCRName(firstName=$firstName, lastName=$lastName, phoneticFirstName=$phoneticFirstName, phoneticLastName=$phoneticLastName)"
    }
}
