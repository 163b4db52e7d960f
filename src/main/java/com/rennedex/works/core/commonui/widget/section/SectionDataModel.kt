/*
 * Lays out a flat item list with section rows between items, where the sectionSparseArray keys are
 * the adapter rows that hold a section. getSectionAdjustedPosition shifts an item index past the
 * sections before it, and updateItemPositions and updateAdapterPositions cache that mapping in
 * both directions. addItems and setItems null and rebuild those caches, clear only nulls them, and
 * each then notifies the adapter through notifyItemCallback.
 */
package com.rennedex.works.core.commonui.widget.section

import android.util.SparseArray
import com.rennedex.works.core.commonui.widget.base.DelegateRecyclerAdapter
import com.rennedex.works.core.commonui.widget.base.HeaderFooterHolder
import com.rennedex.works.core.commonui.widget.base.InnerListDataModel
import ui.recycler.HeaderFooterViewDelegate

/**
 * [DelegateRecyclerAdapter.DataModel] that includes a section. Also, this is a data model including header and
 * footer(implementation is in [HeaderFooterViewDelegate.ListDataModel]) The implementation for header is not yet done
 */
open class SectionDataModel<T>(private val headerFooterHolder: HeaderFooterHolder,
                               protected val notifyItemCallback: DelegateRecyclerAdapter<T>.NotifyItemCallback)
    : DelegateRecyclerAdapter.DataModel<T>,
    HeaderFooterViewDelegate.ListDataModel<T> {

    interface Section

    protected val innerListDataSet = InnerListDataModel<T>()
    protected val sectionSparseArray = SparseArray<Section>()

    private var cachedAdapterPosition: IntArray? = null
    private var cachedItemPosition: IntArray? = null

    companion object {
        private const val STATE_KEY_SECTIONS = "sections"
    }

    /**
     * Rows run from the first section to the last item, plus the footers; sections keyed after the
     * last item are not counted. Example: three items, sections at 0 and 3 and one footer give 4 +
     * 1 + 1 = 6.
     */
    final override val itemCount: Int
        get() = if (innerListDataSet.count == 0) {
            0
        } else {
            innerListDataSet.count.minus(1).let { listLastIndex ->
                getSectionAdjustedPosition(listLastIndex) + headerFooterHolder.footerCount + 1
            }
        }

    final override val count: Int
        get() = innerListDataSet.count

    final override fun getAdapterPosition(position: Int): Int {
        return getSectionAdjustedPosition(position)
    }

    fun addItems(list: ArrayList<T>) {
        cachedAdapterPosition = null
        cachedItemPosition = null

        val previousCount = innerListDataSet.count
        // For an empty list this passes -1. The caches were just nulled, so the loop returns -1
        // and insertion starts at row 0.
        val positionStart = getSectionAdjustedPosition(innerListDataSet.count.minus(1)) + 1

        innerListDataSet.addItems(list)

        updateAdapterPositions()
        if (previousCount > 0) {
            // The range covers only the new items, starting at the row after the previous last
            // item.
            notifyItemCallback.outer.notifyItemRangeInserted(positionStart, list.size)
        } else {
            notifyItemCallback.outer.notifyDataSetChanged()
        }
    }

    fun clear() {
        sectionSparseArray.clear()
        innerListDataSet.clear()
        notifyItemCallback.outer.notifyDataSetChanged()
        cachedAdapterPosition = null
        cachedItemPosition = null
    }

    /**
     * This returns actual position value of list the section model includes. Therefore, the position returned is
     * greater or equal to the given position
     */
    fun getSectionAdjustedPosition(position: Int): Int {
        var adjust = position

        // Use cached position value if possible
        if (cachedAdapterPosition != null && cachedAdapterPosition!!.size > adjust) {
            return cachedAdapterPosition!![position]
        }

        val sectionSize = sectionSparseArray.size()
        // Keys come in ascending order, and each section at or before the running position pushes
        // it down one row. Example: with sections at 0 and 3, item 2 becomes 3 after key 0, then 4
        // after key 3.
        for (i in 0 until sectionSize) {
            val sectionPosition = sectionSparseArray.keyAt(i)
            if (sectionPosition <= adjust) {
                ++adjust
            } else if (sectionPosition > adjust) {
                return adjust
            }
        }

        return adjust
    }

    fun updateItemPositions() {
        cachedItemPosition = null

        if (innerListDataSet.count > 0) {
            val listLastIndex = innerListDataSet.count.minus(1)
            val adjustedPosition = getSectionAdjustedPosition(listLastIndex)

            // One slot per row up to the last item, holding an item index, or -2 for a section
            // row. With sections at 0 and 3 and three items this gives [-2, 0, 1, -2, 2].
            cachedItemPosition = IntArray(adjustedPosition + 1)
            val itemPosition = cachedItemPosition!!

            var sectionDeductedPosition = 0
            for (i in 0..adjustedPosition) {
                val sectionInfo = sectionSparseArray[i]

                if (sectionInfo == null) {
                    itemPosition[i] = sectionDeductedPosition++
                } else {
                    itemPosition[i] = -2
                }
            }
        } else {
            cachedItemPosition = IntArray(0)
        }
    }

    fun updateAdapterPositions() {
        updateItemPositions()

        val listSize = innerListDataSet.count

        // Inverts the row table so that adapterPosition[item] = row; the example above gives [1,
        // 2, 4].
        if (cachedItemPosition != null && cachedItemPosition!!.size >= listSize) {
            val adapterPosition = IntArray(listSize)
            cachedAdapterPosition = adapterPosition

            for (i in cachedItemPosition!!.indices) {
                val position = cachedItemPosition!![i]
                if (position != -2) {
                    adapterPosition[position] = i
                }
            }
        }
    }

    fun setItems(dataSet: List<T>) {
        cachedAdapterPosition = null
        cachedItemPosition = null

        innerListDataSet.setItems(dataSet)
        updateAdapterPositions()
        notifyItemCallback.outer.notifyDataSetChanged()
    }

    /**
     * This get section adjusted position and returns corresponding item.
     */
    final override fun getItem(adapterPosition: Int): T? {
        if (adapterPosition < 0) {
            return null
        }
        if (cachedItemPosition == null) {
            updateItemPositions()
        }
        return if (cachedItemPosition == null) {
            null
        } else try {
            // A section row looks up index -2, which InnerListDataModel.getItem logs and turns
            // into null. A row past the cached table, such as a footer, throws here and also
            // yields null.
            innerListDataSet.getItem(cachedItemPosition!![adapterPosition])
        } catch (e: ArrayIndexOutOfBoundsException) {
            null
        } catch (e: NullPointerException) {
            null
        }
    }

    final override fun getDataSet(): java.util.ArrayList<T> {
        // Returns a shallow copy, so callers cannot change the backing list through it.
        return ArrayList(innerListDataSet.getItems())
    }
}
