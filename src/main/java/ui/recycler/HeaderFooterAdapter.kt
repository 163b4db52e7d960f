/*
 * A base adapter that hands view types, holder creation and binding to a HeaderFooterViewDelegate.
 * The item count is the list size from AsyncListDiffer plus the footer count from a
 * HeaderFooterHolder. Subclasses must assign helper and viewDelegate before RecyclerView first
 * queries the adapter; otherwise the lateinit access throws.
 */
package ui.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.rennedex.works.core.commonui.widget.base.HeaderFooterHolder

/** 헤더와 푸터가 있는 기본 RecyclerView 어댑터 */
abstract class HeaderFooterAdapter<T, VH : RecyclerView.ViewHolder>: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Set by the subclass, which holds the list's diff callback and the item views. */
    protected lateinit var helper: Lazy<AsyncListDiffer<T>>
    protected lateinit var viewDelegate: Lazy<HeaderFooterViewDelegate<T, VH>>
    private val headerFooterHolder = HeaderFooterHolder()

    override fun getItemCount(): Int {
        // Headers are not counted; for example, 5 list items and 2 footers give 7.
        return helper.value.currentList.size + headerFooterHolder.footerCount
    }

    override fun getItemViewType(position: Int): Int {
        return viewDelegate.value.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        viewDelegate.value.bindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return viewDelegate.value.createViewHolder(parent, viewType)
    }

    /**
     * 푸터를 추가한다
     */
    fun addFooter(view: View) {
        headerFooterHolder.addFooterView(view)
        // After the footer is added, itemCount - 1 is the last position, which is where the new
        // footer sits.
        notifyItemInserted(itemCount - 1)
    }

    fun refreshFooters() {
        // Refreshes only the holder; no notify call is made here.
        headerFooterHolder.refreshFooters()
    }

    fun getFooterCount() = headerFooterHolder.footerCount
}
