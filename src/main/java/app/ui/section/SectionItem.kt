/*
 * One row's label, trailing type with click action, and red-dot flag.
 */
package app.ui.section

data class SectionItem(
    val name: String,
    val itemType: ContactDomainGroupSelectorFragment,
    val isShowRedDot: Boolean
)
