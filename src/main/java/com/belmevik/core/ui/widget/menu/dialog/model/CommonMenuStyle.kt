package com.belmevik.core.ui.widget.menu.dialog.model

/**
 * How a common menu is shown: as a bottom sheet or as a context menu by its anchor.
 */
enum class CommonMenuStyle {
    BOTTOM_SHEET,
    CONTEXT_MENU,
}
