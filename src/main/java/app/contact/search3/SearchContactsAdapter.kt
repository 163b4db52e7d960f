/*
 * A selectable section adapter for searched contacts that passes view typing, holder creation and
 * binding to the SearchResultAdapter held in delegate. It keeps its items in a SearchDataSet,
 * which can save them to a Bundle and restore them from one. Both data-model getters cast the
 * superclass's section data model to SearchDataSet. Those casts hold because both factory methods
 * create one. The delegate must be assigned before any row is typed, created or bound.
 */
package app.contact.search3

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import app.contact.search.SearchResultAdapter
import com.rennedex.works.core.commonui.widget.base.BaseListAdapter
import com.rennedex.works.core.commonui.widget.base.DelegateRecyclerAdapter
import com.rennedex.works.core.commonui.widget.base.DelegateRecyclerAdapter.DataModel
import com.rennedex.works.core.commonui.widget.base.HeaderFooterHolder
import com.rennedex.works.core.commonui.widget.section.SectionDataModel
import com.rennedex.works.core.commonui.widget.section.SelectableSectionAdapter
import com.rennedex.works.feature.contact.api.data.SearchedContacts
import ui.selection.CheckableItem

open class SearchContactsAdapter : SelectableSectionAdapter<SearchedContacts, RecyclerView.ViewHolder>() {

    /**
     * Gives access to saveState and restoreState without a cast at the call site.
     */
    val searchHolder
        get() = super.sectionDataModel as SearchDataSet

    override fun getDataModel(): DataModel<SearchedContacts> = super.sectionDataModel as SearchDataSet

    override fun createDataModel(): DataModel<SearchedContacts> = SearchDataSet(
        headerFooterHolder, notifyItemCallback
    )

    override val sectionDataModel: SectionDataModel<SearchedContacts>
        get() = super.sectionDataModel as SearchDataSet

    /**
     * Like createDataModel, this returns a new SearchDataSet, which is what lets the casts in the
     * getters succeed.
     */
    override fun createSectionDataModel(): SectionDataModel<SearchedContacts> = SearchDataSet(
        headerFooterHolder, notifyItemCallback
    )

    override fun createSectionViewDelegate(): BaseListAdapter<SearchedContacts, RecyclerView.ViewHolder> =
        object : BaseListAdapter<SearchedContacts, RecyclerView.ViewHolder>() {

            override fun getItemViewType(item: SearchedContacts?): Int =
                delegate.getViewType(item)

            override fun createViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
                delegate.createViewHolder(parent, viewType)

            override fun bindViewHolder(holder: RecyclerView.ViewHolder, itemData: SearchedContacts?) {
                itemData?.let {
                    // A missing selectable delegate counts as not being in select-all mode.
                    val selectAllMode = getSelectableDelegate()?.selectAllMode == true
                    delegate.bindViewHolder(holder, it, selectAllMode)
                    // In select-all mode every bound row is also selected, so rows scrolled into
                    // view become checked. The holder must implement CheckableItem.
                    if (selectAllMode) selectItem(it, holder as CheckableItem)
                }
            }
        }

    /**
     * Must be set before rows are laid out; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: SearchResultAdapter

    class SearchDataSet(
        headerFooterHolder: HeaderFooterHolder,
        notifyItemCallback: DelegateRecyclerAdapter<SearchedContacts>.NotifyItemCallback
    ) : SectionDataModel<SearchedContacts>(headerFooterHolder, notifyItemCallback) {

        /**
         * Writes a copy of the current items under STATE_KEY_SEARCH_DATA_SET, so each
         * SearchedContacts must be Parcelable.
         */
        fun saveState(restoreBundle: Bundle) {
            restoreBundle.putParcelableArrayList(
                STATE_KEY_SEARCH_DATA_SET, ArrayList(innerListDataSet.copyItems())
            )
        }

        /**
         * Reads back the list that saveState wrote and casts each entry to SearchedContacts. A
         * missing key or an empty list leaves the current items as they are.
         */
        fun restoreState(restoreBundle: Bundle) {
            val saveItems = restoreBundle.getParcelableArrayList<Parcelable>(
                STATE_KEY_SEARCH_DATA_SET
            )
            val saveSearchedContacts =
                if (saveItems == null) emptyList() else saveItems.map {
                    it as SearchedContacts
                }
            if (saveSearchedContacts.isNotEmpty()) setItems(saveSearchedContacts)
        }
    }

    companion object {
        private const val STATE_KEY_SEARCH_DATA_SET = "searchDataSet"
    }
}
