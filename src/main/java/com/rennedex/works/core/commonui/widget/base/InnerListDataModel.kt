/*
 * Keeps items in one ArrayList with no section rows, so adapter and item positions are the same
 * and both counts equal the list size.
 */
package com.rennedex.works.core.commonui.widget.base

import copier.ObjectCopier
import logging.LoggerFactory
import ui.recycler.HeaderFooterViewDelegate

class InnerListDataModel<T> : DelegateRecyclerAdapter.DataModel<T>, HeaderFooterViewDelegate.ListDataModel<T> {
    private val dataSet: ArrayList<T> = arrayListOf()

    override val itemCount: Int
        get() = dataSet.size

    override val count: Int
        get() = dataSet.size

    override fun getAdapterPosition(position: Int): Int {
        return position
    }

    fun addItems(list: ArrayList<T>) {
        dataSet.addAll(list)
    }

    fun clear() {
        dataSet.clear()
    }

    fun getItems(): ArrayList<T> {
        return dataSet
    }

    /**
     * Out-of-range positions, negative ones included, are logged as a warning and give null
     * instead of throwing.
     */
    override fun getItem(position: Int): T? {
        return try {
            dataSet[position]
        } catch (e: IndexOutOfBoundsException) {
            log.w(e) { "InnerListDataModel.getItem: index error. position = $position" }
            null
        }
    }

    /**
     * Builds a new list holding ObjectCopier.copy of each element in order, whereas getItems and
     * getDataSet hand back the live backing list.
     */
    fun copyItems(): ArrayList<T> {
        return ArrayList<T>().also { list ->
            dataSet.forEach {
                list.add(ObjectCopier.copy(it))
            }
        }
    }

    fun setItems(dataSet: List<T>) {
        this.dataSet.clear()
        this.dataSet.addAll(dataSet)
    }

    companion object {
        private const val STATE_KEY_INNER_DATA_SET = "dataSet"
        private val log = LoggerFactory.getLogger("Common Core UI")
    }

    override fun getDataSet(): ArrayList<T> {
        return dataSet
    }
}
