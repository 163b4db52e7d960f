/*
 * Fires a fetch callback when a RecyclerView scrolls close to the end of its content items,
 * leaving footer rows out of the count. On each scroll it takes the footer count from whichever
 * adapter type is attached, subtracts it from the layout manager's item count, and compares the
 * items left past the visible window with a threshold of five. The fields readyToLoad and
 * lastItemCount act as a latch: within this logic a fetch fires at most once for each increase in
 * item count, so further scroll events before new data arrives do not call the listener again.
 */
package app.paging.state

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennedex.works.core.commonui.widget.base.DelegateRecyclerAdapter

class AutoPageScrollListener(
    listener: FetchActionAdapter?
) : RecyclerView.OnScrollListener() {

    companion object {
        private const val PREFETCH_THRESHOLD = 5
    }

    private var listener: FetchAction? = listener
    @JvmField
    var readyToLoad = true
    @JvmField
    var lastItemCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val recyclerAdapter = recyclerView.adapter

        val fromHeaderFooterAdapter = recyclerAdapter is AutoPagingAdapter<*, *>
        // The paging adapter refreshes its footers before getFooterCount is read below, so the
        // count matches the current footers.
        if (fromHeaderFooterAdapter) {
            (recyclerAdapter as AutoPagingAdapter<*, *>).refreshFooters()
        } else if (recyclerAdapter is DelegateRecyclerAdapter<*>) {
            recyclerAdapter.headerFooterHolder
        }
        val footerCount = if (fromHeaderFooterAdapter) {
            (recyclerAdapter as AutoPagingAdapter<*, *>).getFooterCount()
        } else if (recyclerAdapter is DelegateRecyclerAdapter<*>) {
            recyclerAdapter.headerFooterHolder.footerCount
        } else {
            0
        }

        val layoutManager = recyclerView.layoutManager
        val placedCount = layoutManager?.childCount ?: 0

        val activeItemsLessFooters =
            (layoutManager?.itemCount ?: 0) - footerCount
        var firstVisibleItem = 0
        // With any other layout manager firstVisibleItem stays 0, so the remaining count becomes
        // item count minus placed children.
        if (layoutManager is LinearLayoutManager) {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        }

        // An empty list, or one with only footers, never triggers a fetch.
        if (activeItemsLessFooters <= 0) return

        // If the content shrank below the last recorded count, nothing is armed or fetched on this
        // scroll.
        if (lastItemCount > activeItemsLessFooters) {
            return
        }

        // Arms the latch only when the content grew past the recorded count; after a fetch with no
        // new items, this stays false and no further fetch happens.
        if (readyToLoad && activeItemsLessFooters > lastItemCount) {
            readyToLoad = false
            lastItemCount = activeItemsLessFooters
        }

        if (!readyToLoad) {
            // Example: 41 items with 1 footer gives 40; at position 20 with 10 children, 40 - 30
            // = 10, so no fetch yet.
            val remainingCount = activeItemsLessFooters - (firstVisibleItem + placedCount)
            // For example, 40 content items, first visible 28 and 8 children leave 4, which is at
            // most 5, so the fetch runs and the latch resets.
            if (remainingCount <= PREFETCH_THRESHOLD) {
                listener?.execute()
                readyToLoad = true
            }
        }
    }

}
