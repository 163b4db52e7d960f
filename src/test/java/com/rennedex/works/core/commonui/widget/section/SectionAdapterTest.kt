/*
 * Tests SelectableSectionAdapter through a small subclass whose section delegate binds each Item's
 * name into a TextView with view type 7. Items go in through sectionDataModel and footers through
 * headerFooterHolder, and the adapter's count and view types come from both. The tests check three
 * things. A RecyclerView lays out items before footers. View types separate items from footers, so
 * holder creation returns the right view. Selection goes through a SelectionManager and refuses
 * items not marked selectable.
 */
package com.rennedex.works.core.commonui.widget.section

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selection.SelectionManager
import com.rennedex.works.core.commonui.widget.base.BaseListAdapter
import com.rennedex.works.core.commonui.widget.model.SelectableModel
import com.rennedex.works.feature.contact.data.UniqueKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SectionAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Supplies the key and the selectable flag that SelectableModel asks for, plus a name to
     * display.
     */
    data class Item(override val uniqueKey: UniqueKey, override val isSelectable: Boolean, val name: String) : SelectableModel

    /**
     * Only one field of UniqueKey varies with no, so each number gives a distinct key.
     */
    private fun item(no: Long, name: String, selectable: Boolean = true) = Item(UniqueKey(1, 0, no, null), selectable, name)

    private class ItemHolder(view: TextView) : RecyclerView.ViewHolder(view)

    private class ItemAdapter : SelectableSectionAdapter<Item, ItemHolder>() {
        override fun createSectionViewDelegate() = object : BaseListAdapter<Item, ItemHolder>() {
            // Every item reports 7, which keeps items apart from the footer types checked below.
            override fun getItemViewType(item: Item?) = 7
            override fun createViewHolder(parent: RecyclerView, viewType: Int) = ItemHolder(TextView(parent.context))
            override fun bindViewHolder(holder: ItemHolder, item: Item?) {
                (holder.itemView as TextView).text = item?.name
            }
        }
    }

    private fun footer(text: String) = TextView(context).apply { this.text = text }

    @Test
    fun recyclerViewShowsItemsThenFooters() {
        val adapter = ItemAdapter()
        adapter.headerFooterHolder.addFooterView(footer("more"))
        adapter.sectionDataModel.setItems(listOf(item(1, "a"), item(2, "b"), item(3, "c")))
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // An exact 2000-pixel height leaves room for all four rows, so each one becomes a
            // laid-out child.
            measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 400, 2000)
        }

        // Children are read in layout order, which follows adapter positions.
        val shown = (0 until recyclerView.childCount).map { (recyclerView.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("a", "b", "c", "more"), shown)
    }

    @Test
    fun viewTypesSplitItemsFromFootersByRange() {
        val adapter = ItemAdapter()
        val first = footer("first")
        val second = footer("second")
        adapter.headerFooterHolder.addFooterView(first)
        adapter.headerFooterHolder.addFooterView(second)
        // An empty list shows nothing, footers included.
        assertEquals(0, adapter.itemCount)

        adapter.sectionDataModel.setItems(listOf(item(1, "a"), item(2, "b")))
        val parent = RecyclerView(context)
        // Two items plus two footers.
        assertEquals(4, adapter.itemCount)
        assertEquals(7, adapter.getItemViewType(1))
        // Position 3 is the second footer, whose type 20001 onCreateViewHolder maps back to that
        // footer's own view.
        assertEquals(20001, adapter.getItemViewType(3))
        assertSame(second, adapter.onCreateViewHolder(parent, 20001).itemView)
        assertTrue(adapter.onCreateViewHolder(parent, 7) is ItemHolder)
    }

    @Test
    fun selectableAdapterTogglesEnabledItemsOnly() {
        val adapter = ItemAdapter()
        val manager = SelectionManager<Item>()
        adapter.setSelectableDelegate(manager)
        val a = item(1, "a")
        val locked = item(2, "locked", selectable = false)
        adapter.sectionDataModel.setItems(listOf(a, locked))

        // isSelectable toggles here: the first call selects the item in the manager and returns
        // true, and the second deselects it and returns false.
        assertTrue(adapter.isSelectable(0))
        assertTrue(manager.isSelected(a.uniqueKey))
        assertFalse(adapter.isSelectable(0))
        assertFalse(manager.isSelected(a.uniqueKey))

        // An item whose isSelectable is false is refused and never selected in the manager.
        assertFalse(adapter.isSelectable(1))
        assertFalse(manager.isSelected(locked.uniqueKey))
    }
}
