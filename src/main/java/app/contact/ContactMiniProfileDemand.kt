/*
 * Carries an optional domain id and contact number, both nullable.
 */
package app.contact

public data class ContactMiniProfileDemand (
        val domainId: Int?,
        val contactNo: Long?
)
