/*
 * Stores the item at the picker's first selected index into a shared holder for a later reader.
 */
package app.login.ui

import app.menu.MenuItem2

class ItemPickCallback(private val holder: kotlin.jvm.internal.Ref.ObjectRef<Any?>, private val items: List<Any?>) : (MenuItem2.ItemPicker) -> Unit {
    override fun invoke(itemPicker: MenuItem2.ItemPicker) {
        // first() throws on an empty selection.
        val index = (itemPicker.selectedIndexes.first() as Number).toInt()
        holder.element = items[index]
    }
}
