package ui.selection

/**
 * A row that redraws its own parts after SelectionManager has bound its check state.
 */
interface ActionViewHolder {
    fun onBindSelection()
}
