/*
 * Header/footer adapter base that keeps a reference to its RecyclerView only between attach and
 * detach; the overrides are final, so subclasses cannot change this.
 */
package app.paging.state

import androidx.recyclerview.widget.RecyclerView
import ui.recycler.HeaderFooterAdapter

abstract class AutoPagingAdapter<T : Any, VH : RecyclerView.ViewHolder>(
) : HeaderFooterAdapter<T, VH>() {

    private var recyclerView: RecyclerView? = null

    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

}
