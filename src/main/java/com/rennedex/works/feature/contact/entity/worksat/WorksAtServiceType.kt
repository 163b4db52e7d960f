/*
 * Service kinds, each tied to a private lowercase code string.
 */
package com.rennedex.works.feature.contact.entity.worksat

enum class WorksAtServiceType(private val code: String) {
    UNKNOWN("unknown"),
    ALL("all"),
    LINE("line"),
    EXTERNAL_WORKS("worksat"),
    ;

    companion object
}
