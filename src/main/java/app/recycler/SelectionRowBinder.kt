package app.recycler

import androidx.recyclerview.widget.RecyclerView
import com.rennedex.works.core.commonui.widget.base.DelegateRecyclerAdapter
import com.rennedex.works.core.commonui.widget.base.HeaderFooterHolder
import logging.LoggerFactory
import java.util.function.BiConsumer

/**
 * Rebinds the rows that a RecyclerView shows now (footers aside) by handing each view holder and
 * its adapter position to a consumer. If that fails, the whole list is redrawn instead.
 */
class SelectionRowBinder<T> {

    fun bindVisibleRows(
        recyclerView: RecyclerView?,
        notifyItemCallback: DelegateRecyclerAdapter<T>.NotifyItemCallback?,
        headerFooterHolder: HeaderFooterHolder?,
        consumer: BiConsumer<Any?, Any?>
    ) {
        if (recyclerView == null) {
            return
        }
        try {
            val itemCount = recyclerView.adapter?.itemCount ?: 0
            val firstFooter = itemCount - (headerFooterHolder?.footerCount ?: 0)
            for (i in 0 until recyclerView.childCount) {
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION && position < firstFooter) {
                    consumer.accept(holder, position)
                }
            }
        } catch (e: Exception) {
            log.w(e, InvalidateErrorLogOne)
            notifyItemCallback?.outer?.notifyDataSetChanged()
        }
    }

    companion object {
        private val log = LoggerFactory.getLogger("Common Core UI")
    }
}
