/*
 * Tracks selected, existing and disabled rows of a RecyclerView list by unique key and keeps the
 * visible check state in step. An item is enabled only when every registered predicate passes; by
 * default these are the item's own isSelectable flag and its key not being in the existing set.
 * bindAdapter must run before anything reads dataModel, and attachRecyclerView supplies the view
 * used for partial refreshes. toggleSelection updates the key set, notifies the listener and
 * patches visible rows, while refreshAt and bindViewHolder redraw rows from this state.
 */
package app.selection

import app.pool.ModelPredicate
import app.util3.findLifecycleOwner
import app.recycler.SelectionRowBinder
import com.rennedex.works.core.commonui.widget.base.DelegateRecyclerAdapter
import com.rennedex.works.core.commonui.widget.base.HeaderFooterHolder
import com.rennedex.works.core.commonui.widget.model.SelectableModel
import com.rennedex.works.core.commonui.widget.model.UniqueKeyModel
import com.rennedex.works.feature.contact.data.UniqueKey
import contact.search.SelectedModelPredicate
import contact.ui.list.ListSelectionCallback
import ui.selection.ActionViewHolder
import ui.selection.CheckableItem
import ui.selection.CheckableViewHolder2
import kotlinx.coroutines.CoroutineScope
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

open class SelectionManager<T : SelectableModel> : SelectionHolder<T> {

    /**
     * Only toggleSelection calls this listener; selectKey, setSelectedKey and
     * setSelectedUniqueKeys change the selection silently.
     */
    interface SelectionListener<S : SelectableModel> {
        fun onItemSelected(item: S)

        fun onItemDeselected(item: S)
    }

    /**
     * Checked in insertion order by isEnabled, and addEnablePredicate skips duplicates.
     */
    private val enablePredicates = mutableListOf<ModelPredicate<in T>>()

    private val selecteeUniqueKey: MutableSet<UniqueKeyModel> = mutableSetOf()

    /**
     * Items with these keys are disabled by NotExistingPredicate, yet bindViewHolder still draws
     * them as checked.
     */
    private val _existingUniqueKeyList: MutableSet<UniqueKeyModel> = mutableSetOf()

    private val _disabledUniqueKeyList: MutableSet<UniqueKeyModel> = mutableSetOf()

    /**
     * Set by bindAdapter; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dataModel: DelegateRecyclerAdapter.DataModel<T>

    /**
     * Returns a copy, so callers cannot change the internal set through it.
     */
    val disabledKeys: Set<UniqueKeyModel>
        get() = _disabledUniqueKeyList.toSet()

    val existingKeys: Set<UniqueKeyModel>
        get() = _existingUniqueKeyList.toSet()

    private var headerFooterHolder: HeaderFooterHolder? = null

    private var notifyItemCallback: DelegateRecyclerAdapter<T>.NotifyItemCallback? = null

    var lifecycleScope: CoroutineScope? = null
        private set

    private var recyclerView: RecyclerView? = null

    /**
     * Passed to the check-state binder for every row; clearAllSelection resets it to false.
     */
    var selectAllMode = false

    private var selectionCallback: SelectionListener<T>? = null

    /**
     * Always true, so isEnabled depends only on the predicates.
     */
    val enabledByDefault = true

    private val selectionPredicate = ModelPredicate<UniqueKeyModel> { key ->
        selecteeUniqueKey.contains(key)
    }

    /**
     * The default checks the existing-key set; setExistingPredicate replaces only this check and
     * leaves existingKeys unchanged.
     */
    private var existingPredicate: ModelPredicate<UniqueKeyModel> =
        ExistingKeyPredicate(this)

    init {
        // 기본 비활성화 조건 (일반 담당자, 이미 추가된 담당자)
        addEnablePredicate(EnabledPredicate())
        addEnablePredicate(NotExistingPredicate(this))
    }

    fun <U : UniqueKeyModel> addDisabledKeys(disabledKeys: List<U>) {
        _disabledUniqueKeyList.addAll(disabledKeys)
    }

    fun setExistingPredicate(existingPredicate: SelectedModelPredicate) {
        this.existingPredicate = existingPredicate
    }

    /**
     * Duplicates are found with equals, so a second instance of a predicate class that keeps
     * identity equality is added again.
     */
    fun addEnablePredicate(predicate: ModelPredicate<in T>) {
        if (predicate !in enablePredicates) {
            enablePredicates.add(predicate)
        }
    }

    fun addExistingKeys(items: ArrayList<UniqueKeyModel>) {
        _existingUniqueKeyList.addAll(items)
    }

    /**
     * The listener must also implement SelectionListener; only the interface is checked at
     * runtime, not its type argument.
     */
    fun setSelectionCallback(listener: ListSelectionCallback) {
        selectionCallback = listener as SelectionListener<T>
    }

    /**
     * Must run before toggleSelection, refreshAt, updateViewSelection or bindViewHolder, which use
     * dataModel or the notify callback.
     */
    fun bindAdapter(rnrAdapter: DelegateRecyclerAdapter<T>) {
        notifyItemCallback = rnrAdapter.notifyItemCallback
        dataModel = rnrAdapter.getDataModel()
        headerFooterHolder = rnrAdapter.headerFooterHolder
    }

    /**
     * Selects without checking isEnabled and redraws the whole list instead of single rows.
     */
    fun selectKey(key: UniqueKey) {
        setSelectedKey(key, true)
        notifyItemCallback?.outer?.notifyDataSetChanged()
    }

    /**
     * Returns the new state, or false when the position has no item or the item is disabled; for
     * example, an enabled unselected item becomes selected, onItemSelected fires and true is
     * returned.
     */
    fun toggleSelection(position: Int): Boolean {
        var newState = false
        dataModel.getItem(position)?.let { item ->
            if (isEnabled(item)) {
                val key = item.uniqueKey

                newState = !isSelected(key)
                setSelectedKey(key, newState)
                if (newState) {
                    selectionCallback?.onItemSelected(item)
                } else {
                    selectionCallback?.onItemDeselected(item)
                }
                updateViewSelection(key, newState)
            }
        }
        return newState
    }

    /**
     * A predicate that rejects the item or throws makes it disabled.
     */
    fun isEnabled(item: T): Boolean {
        var currentEnabledStatus = true
        // Stops at the first predicate that returns false or throws; the labeled run lets
        // return@loop leave forEach entirely, so with the defaults an item whose isSelectable is
        // false never reaches NotExistingPredicate.
        kotlin.run loop@{
            enablePredicates.forEach {
                try {
                    currentEnabledStatus = it.test(item)
                } catch (e: Exception) {
                    currentEnabledStatus = false
                }
                if (!currentEnabledStatus) return@loop
            }
        }
        return enabledByDefault && currentEnabledStatus
    }

    fun isSelected(item: UniqueKeyModel): Boolean {
        // Any exception from the predicate counts as not selected.
        return try {
            selectionPredicate.test(item)
        } catch (e: Exception) {
            false
        }
    }

    fun isExisting(item: UniqueKeyModel): Boolean {
        return try {
            // A custom predicate may throw; that reads as not existing, which NotExistingPredicate
            // turns into enabled.
            existingPredicate.test(item)
        } catch (e: Exception) {
            false
        }
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        lifecycleScope = recyclerView.findLifecycleOwner()
    }

    fun detachRecyclerView() {
        // After this, updateViewSelection does nothing, and lifecycleScope is kept.
        recyclerView = null
    }

    /**
     * A negative position refreshes the whole list; otherwise the visible rows are rebound.
     */
    fun refreshAt(position: Int) {
        if (position < 0) {
            notifyItemCallback?.outer?.notifyDataSetChanged()
            return
        }
        // The position itself is not used beyond its sign; every visible row is rebound through
        // ItemBindConsumer, which calls bindViewHolder.
        SelectionRowBinder<T>().bindVisibleRows(recyclerView, notifyItemCallback, headerFooterHolder, ItemBindConsumer(this))
    }

    fun clearAllSelection() {
        // Neither notifies the listener nor redraws rows, so callers must refresh afterwards.
        selectAllMode = false
        selecteeUniqueKey.clear()
    }

    fun setSelectedKey(key: UniqueKeyModel, isSelected: Boolean) {
        // The set changes only when the state differs, so repeated calls with the same state have
        // no effect.
        if (isSelected && !isSelected(key)) {
            selecteeUniqueKey.add(key)
        } else if (!isSelected && isSelected(key)) {
            selecteeUniqueKey.remove(key)
        }
    }

    override fun <U : UniqueKeyModel> setSelectedUniqueKeys(
        selection: List<U>
    ) {
        // Replaces the whole selection; duplicate keys in the list collapse into one entry.
        selecteeUniqueKey.clear()
        selecteeUniqueKey.addAll(selection)
    }

    /**
     * Updates the visible rows holding the key; rows without a bound view holder are re-notified.
     */
    fun <U : UniqueKeyModel> updateViewSelection(
        selectedKey: U,
        isSelected: Boolean
    ) {
        recyclerView?.apply {
            dataModel.run {
                val targetList = mutableListOf<Int>()

                // Scans the whole data set because one key can appear in several rows, and
                // converts each data index with getAdapterPosition before looking up its holder.
                getDataSet().forEachIndexed { index, iAdapterModel ->
                    if (selectedKey == iAdapterModel.uniqueKey) {
                        targetList.add(getAdapterPosition(index))
                    }
                }

                targetList.forEach { theIndex ->
                    (findViewHolderForAdapterPosition(theIndex) as CheckableItem?)?.let { checkableItem ->
                        checkableItem.getIconView()?.isSelected = isSelected

                        with(checkableItem.getFrontView()) {
                            if (this is CheckedTextView) {
                                this.isChecked = isSelected
                            }
                        }
                    } ?: kotlin.run {
                        // Rows without a bound holder, such as off-screen ones, are re-notified so
                        // they pick up the state when they are next bound.
                        notifyItemCallback?.outer?.notifyItemChanged(theIndex)
                    }
                }
            }
        }
    }

    fun bindViewHolder(item: T, viewHolder: CheckableItem) {
        // CheckableViewHolder2 supplies its own action, delete and favorite views; other holders
        // use the back view and pass no delete or favorite view.
        val action = when (viewHolder) {
            is CheckableViewHolder2 -> viewHolder.getActionView()
            else -> viewHolder.getBackView()
        }

        val deleteAction = when (viewHolder) {
            is CheckableViewHolder2 -> viewHolder.getDeleteView()
            else -> null
        }

        val favoriteAction = when (viewHolder) {
            is CheckableViewHolder2 -> viewHolder.getFavoriteView()
            else -> null
        }

        val itemKey = item.uniqueKey

        // Existing keys are drawn checked even when they are not in the selection.
        val isCheckedMode = isSelected(itemKey) || isExisting(itemKey)

        CheckableItem.CheckableBinder.bindCheckState(
            action,
            viewHolder.getFrontView(),
            viewHolder.getIconView(),
            deleteAction,
            favoriteAction,
            selectAllMode,
            isEnabled(item),
            isCheckedMode,
            false
        )

        // ActionViewHolder gets an extra hook after its check state is bound.
        when (viewHolder) {
            is ActionViewHolder -> {
                viewHolder.onBindSelection()
            }
        }
    }
}
