/*
 * Builds a DelegateRecyclerAdapter whose data model is a SectionDataModel and whose view delegate
 * is a HeaderFooterViewDelegate wrapping the subclass's BaseListAdapter, with both sharing the
 * adapter's headerFooterHolder.
 */
package com.rennedex.works.core.commonui.widget.section

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rennedex.works.core.commonui.widget.base.BaseListAdapter
import com.rennedex.works.core.commonui.widget.base.DelegateRecyclerAdapter
import ui.recycler.HeaderFooterViewDelegate

/**
 * [RecyclerView.Adapter] that controls [SectionDataModel], [BaseListAdapter], [HeaderFooterViewDelegate]
 */
abstract class SectionAdapter<T, VH : RecyclerView.ViewHolder> : DelegateRecyclerAdapter<T>() {

    /**
     * The cast holds because createDataModel returns createSectionDataModel. Reading
     * super.getDataModel keeps the override below from recursing, and the value is already set
     * when createViewDelegate runs in the base constructor.
     */
    open val sectionDataModel: SectionDataModel<T>
        get() = super.getDataModel() as SectionDataModel<T>

    open override fun getDataModel(): DataModel<T> {
        return sectionDataModel
    }

    override fun createDataModel(): DataModel<T> = createSectionDataModel()


    private var accessibilityDelegateCompatSetter: ((View, Int) -> Unit)? = null

    abstract fun createSectionViewDelegate(): BaseListAdapter<T, VH>

    final override fun createViewDelegate(): HeaderFooterViewDelegate<*, *> {
        return HeaderFooterViewDelegate(createSectionViewDelegate(), headerFooterHolder, sectionDataModel)
    }

    open fun createSectionDataModel(): SectionDataModel<T> {
        return SectionDataModel(headerFooterHolder, notifyItemCallback)
    }
}
