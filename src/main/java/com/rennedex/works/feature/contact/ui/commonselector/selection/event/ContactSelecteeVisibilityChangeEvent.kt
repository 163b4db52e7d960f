package com.rennedex.works.feature.contact.ui.commonselector.selection.event

/**
 * Whether the selected-people bar of the contact selector is showing, so that lists pad their end.
 */
enum class ContactSelecteeVisibilityChangeEvent {
    SHOW_SELECTEE,
    HIDE,
}
