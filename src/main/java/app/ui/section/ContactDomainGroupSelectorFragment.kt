package app.ui.section

/**
 * What a section row shows at its end, and what a click on the row does.
 */
sealed class ContactDomainGroupSelectorFragment {
    abstract val onClick: () -> Unit

    /**
     * A text; a null color takes the palette's default.
     */
    class ContactDomainGroupSelectorFragmentCompanion(
        val text: String,
        val color: Long?,
        override val onClick: () -> Unit,
    ) : ContactDomainGroupSelectorFragment()

    class Arrow(override val onClick: () -> Unit) : ContactDomainGroupSelectorFragment()

    class TextWithArrow(
        val text: String,
        val color: Long?,
        override val onClick: () -> Unit,
    ) : ContactDomainGroupSelectorFragment()
}
