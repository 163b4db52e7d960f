/*
 * Serializable result of an OCR scan that groups the recognized name, organizations and the lists
 * of phones, web sites, emails and locations.
 */
package app.ocr.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to an empty name or empty
 * lists. The class-level SerialName, not the Kotlin class name, is what kotlinx.serialization
 * records for this type.
 */
@Serializable
@SerialName("com.belmevik.ocr.model.network.OCRResponse")
data class OcrResponse(
    @SerialName("name")
    var name: OCRName = OCRName(),
    @SerialName("organizations")
    var organizations: MutableList<OCROrganization> = mutableListOf(),
    @SerialName("telephones")
    var telephones: MutableList<OCRBase> = mutableListOf(),
    @SerialName("webSites")
    var webSites: MutableList<OCRBase> = mutableListOf(),
    @SerialName("emails")
    var emails: MutableList<OCRBase> = mutableListOf(),
    @SerialName("locations")
    var locations: MutableList<OCRBase> = mutableListOf()
) : java.io.Serializable
