/*
 * Group kinds, each paired with the string held in serverValue.
 */
package com.rennedex.works.feature.contact.entity.common

enum class GroupType(val serverValue: String) {
    NONE(""),
    INTERNAL("INTERNAL"),
    EXTERNAL("EXTERNAL"),
    ;

    companion object
}
