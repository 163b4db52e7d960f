package com.rennedex.works.core.commonui.widget.base

import androidx.recyclerview.widget.RecyclerView

/**
 * The item part of a section adapter: view types, holders and binding for the data rows.
 * HeaderFooterViewDelegate routes data positions here; item view types must stay below 10000.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> {
    abstract fun getItemViewType(item: T?): Int
    abstract fun createViewHolder(parent: RecyclerView, viewType: Int): VH
    abstract fun bindViewHolder(holder: VH, item: T?)
}
