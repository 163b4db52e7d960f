/*
 * Shared by Phone and Photo, exposing each entry's isRepresent flag.
 */
package com.rennedex.works.feature.contact.api.model

interface RepresentableModel {
    val isRepresent: Boolean
}
