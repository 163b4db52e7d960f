/*
 * Maps adapter positions to view types and view holders across three ranges. Data item types come
 * from the inner BaseListAdapter, header types start at 10000 and footer types start at 20000.
 * getItemViewType encodes the range into the view type. createViewHolder decodes it: its position
 * parameter receives the view type, and it picks either an inner holder or a CheckableViewHolder
 * wrapping a header or footer view. bindViewHolder touches only data positions; header and footer
 * views are shown as they are.
 */
package ui.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rennedex.works.core.commonui.widget.base.BaseListAdapter
import com.rennedex.works.core.commonui.widget.base.DelegateRecyclerAdapter
import com.rennedex.works.core.commonui.widget.base.HeaderFooterHolder
import com.rennedex.works.core.commonui.widget.section.SectionDataModel
import ui.selection.CheckableViewHolder

/**
 * 헤더와 푸터 뷰 타입을 처리하는 RecyclerView.ViewDelegate
 */
class HeaderFooterViewDelegate<T, VH : RecyclerView.ViewHolder>(
    private val innerViewDelegate: BaseListAdapter<T, VH>,
    private val headerFooterHolder: HeaderFooterHolder,
    listDataModel: SectionDataModel<T>
) : DelegateRecyclerAdapter.ViewDelegate {
    private val listDataModel: ListDataModel<T> = listDataModel

    interface ListDataModel<T> {
        val count: Int
        fun getItem(position: Int): T?
    }

    override fun createViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when {
            // This parameter receives a view type. Inner view types must stay below 10000, or they
            // are treated as header types.
            position < VIEW_TYPE_HEADER_RANGE_OFFSET -> {
                innerViewDelegate.createViewHolder(parent as RecyclerView, position)
            }
            position < VIEW_TYPE_FOOTER_RANGE_OFFSET -> {
                // For example, view type 10003 requests header view 3.
                CheckableViewHolder(headerFooterHolder.getHeaderView(position - VIEW_TYPE_HEADER_RANGE_OFFSET))
            }
            else -> {
                // For example, view type 20001 requests footer view 1.
                CheckableViewHolder(headerFooterHolder.getFooterView(position - VIEW_TYPE_FOOTER_RANGE_OFFSET))
            }
        }

        return holder
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the position is OOB, do nothing since there's nothing to render.
        if (position in 0 until listDataModel.count) {
            // We ended up with an item view holder.
            @Suppress("UNCHECKED_CAST") val vh = holder as VH
            // The holder is cast to VH without a check, and getItem may return null, which is
            // passed on as is.
            innerViewDelegate.bindViewHolder(vh, listDataModel.getItem(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For footers with count 5, position 5 gives 20000 (footer 0) and position 6 gives 6 +
        // 20000 - 5 = 20001 (footer 1).
        return when {
            // Header
            position < 0 -> position + VIEW_TYPE_HEADER_RANGE_OFFSET
            // Data item
            position < listDataModel.count -> innerViewDelegate.getItemViewType(listDataModel.getItem(position))

            // Footer
            else -> position + VIEW_TYPE_FOOTER_RANGE_OFFSET - listDataModel.count
        }
    }

    companion object {
        /**
         * The two offsets divide the view-type space: below 10000 for items, 10000 to 19999 for
         * headers, and 20000 and above for footers.
         */
        private const val VIEW_TYPE_HEADER_RANGE_OFFSET = 10000
        private const val VIEW_TYPE_FOOTER_RANGE_OFFSET = 20000
    }
}
