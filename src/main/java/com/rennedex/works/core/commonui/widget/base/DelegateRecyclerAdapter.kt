/*
 * Routes every RecyclerView.Adapter call to two objects a subclass builds once in the constructor:
 * a DataModel that supplies the item count and items, and a ViewDelegate that supplies view types
 * and creates and binds holders. The data model reaches back to the adapter through
 * notifyItemCallback to send change notifications. The adapter keeps the attached RecyclerView
 * only between attach and detach.
 */
package com.rennedex.works.core.commonui.widget.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.recycler.HeaderFooterViewDelegate

/**
 * [RecyclerView.Adapter] that interacts [DataModel] and [ViewDelegate]
 */
abstract class DelegateRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface DataModel<T> {
        val itemCount: Int
        fun getDataSet(): java.util.ArrayList<T>
        fun getAdapterPosition(itemPosition: Int): Int
        fun getItem(itemPosition: Int): T?
    }

    /**
     * Gives a data model built inside this adapter's constructor a handle whose outer property is
     * the adapter, for calls such as notifyItemRangeInserted.
     */
    inner class NotifyItemCallback {
        val outer get() = this@DelegateRecyclerAdapter
    }

    val headerFooterHolder = HeaderFooterHolder()
    private val dataModel: DataModel<T>
    protected val viewDelegate: ViewDelegate
    protected var recyclerView: RecyclerView? = null
    val notifyItemCallback = NotifyItemCallback()

    interface ViewDelegate {
        fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
        fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
        fun getItemViewType(position: Int): Int
    }

    abstract fun createDataModel(): DataModel<T>
    abstract fun createViewDelegate(): HeaderFooterViewDelegate<*, *>

    open fun getDataModel(): DataModel<T> {
        return dataModel
    }

    /**
     * Both factories run during superclass construction, before subclass property initializers.
     * dataModel is assigned first, so a createViewDelegate that reads the data model already finds
     * it.
     */
    init {
        dataModel = createDataModel()
        viewDelegate = createViewDelegate()
    }

    final override fun getItemCount(): Int {
        return getDataModel().itemCount
    }

    final override fun getItemViewType(position: Int): Int {
        return viewDelegate.getItemViewType(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        viewDelegate.bindViewHolder(holder, position)
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return viewDelegate.createViewHolder(parent, viewType)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }
}
