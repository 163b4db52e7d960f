/*
 * Drives a list footer's loading view, network-fail message, progress bar and retry button from
 * three LiveData values on a PagingStateHolder. setState stores the holder, marks it dirty and
 * asks for a rebind. executeBindings then reads the LiveData picked by the dirty bits and
 * registers observers on them. When one of those LiveData changes, onFieldChange sets that
 * LiveData's own bit, so only its views are updated on the next pass. All dirty bits are guarded
 * by this object's lock, while the views are written only inside executeBindings.
 */
package com.rennedex.works.feature.contact.databinding

import android.os.Handler
import android.os.Looper
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.clicklistener.DispatchClickListener
import app.paging.state.PagingStateHolder
import app.visibility.HideViewRunnable
import app.visibility.VisibilityBinder

/**
 * Receives the views found by mapBindings; indices 1 to 4 are cast and handed to the base class,
 * and index 0 is kept as the root FrameLayout in init.
 */
class ListFooterBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : BaseDataBinding(bindingComponent, root,
    bindings[1] as RelativeLayout,
    bindings[3] as LinearLayout,
    bindings[2] as ProgressBar,
    bindings[4] as TextView,
), DispatchClickListener.ItemSelectionCallback {
    /**
     * Bits 0, 1 and 2 mark a change in the fail, visible and progress LiveData, bit 3 marks a new
     * state, and bit 4 marks a full rebind. The field starts with every bit set, then init resets
     * it to 16 through invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1L
    private val mboundView0: FrameLayout
    private val mCallback1: View.OnClickListener
    /**
     * Main-thread handler that owns the delayed hide of the loading view, so a later show can
     * cancel it.
     */
    private val mHideHandler = Handler(Looper.getMainLooper())

    /**
     * Maps the 5 views of the layout under root, with no included layouts and no extra view ids.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds),
    )

    init {
        this.listFooterLoading.tag = null
        this.listFooterNetworkFailMessage.tag = null
        this.listFooterProgressBar.tag = null
        this.mboundView0 = bindings[0] as FrameLayout
        this.mboundView0.tag = null
        this.networkFailMessageRetryButton.tag = null
        setRootTag(root)
        // Built once with this binding as its callback and attached to the retry button only
        // during a full rebind.
        mCallback1 = DispatchClickListener(this)
        // Schedules the first bind with bit 4 set, which every mask in executeBindings includes.
        invalidateAll()
    }

    override fun setState(state: PagingStateHolder?) {
        mState = state
        // Bit 3 is part of every LiveData mask, so the next bind re-reads and re-registers all
        // three LiveData of the new state.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (1L shl 3) }
        notifyPropertyChanged(2)
        requestRebind()
    }

    override fun executeBindings() {
        var flags: Long
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a change that arrives during the
            // bind sets fresh bits for the next pass.
            flags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val stateVar = mState
        // state.failLiveData.getValue()
        var dataFailLiveData: Boolean? = null
        // state.visibleLiveData.getValue()
        var dataIsLoading: Boolean? = null
        // state.progressLiveData.getValue()
        var dataProgressLiveData: Boolean? = null
        // 0x1f covers bits 0 to 4. Each inner mask is one LiveData bit plus bits 3 and 4: 0x19 for
        // fail, 0x1a for visible and 0x1c for progress. For example, flags 0x02 from a visible
        // change run only the 0x1a branches.
        if ((flags and 0x1fL) != 0L) {
            if ((flags and 0x19L) != 0L) {
                // state.failLiveData
                val stateVarFailLiveData = stateVar?.failLiveData
                // Slot 0 links this LiveData to localFieldId 0 in onFieldChange; with a null
                // state, null is passed here.
                updateLiveDataRegistration(0, stateVarFailLiveData)
                if (stateVarFailLiveData != null) {
                    dataFailLiveData = stateVarFailLiveData.value
                }
            }
            if ((flags and 0x1aL) != 0L) {
                // state.visibleLiveData
                val stateVarVisibleLiveData = stateVar?.visibleLiveData
                updateLiveDataRegistration(1, stateVarVisibleLiveData)
                if (stateVarVisibleLiveData != null) {
                    dataIsLoading = stateVarVisibleLiveData.value
                }
            }
            if ((flags and 0x1cL) != 0L) {
                // state.progressLiveData
                val stateVarProgressLiveData = stateVar?.progressLiveData
                updateLiveDataRegistration(2, stateVarProgressLiveData)
                if (stateVarProgressLiveData != null) {
                    dataProgressLiveData = stateVarProgressLiveData.value
                }
            }
        }
        // A null visible value, such as when there is no state, leaves the loading view as it is.
        if ((flags and 0x1aL) != 0L) {
            val listFooterLoading = this.listFooterLoading
            if (dataIsLoading != null) {
                if (dataIsLoading) {
                    // Cancels a pending hide so it can't hide the view that is being shown.
                    mHideHandler.removeCallbacksAndMessages(null)
                    listFooterLoading.visibility = View.VISIBLE
                } else {
                    // hide after the system's short animation time
                    mHideHandler.postDelayed(
                        HideViewRunnable(listFooterLoading),
                        listFooterLoading.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                    )
                }
            }
        }
        if ((flags and 0x19L) != 0L) {
            // Runs for a fail change, a new state or a full rebind; null is passed on when there
            // is no value.
            VisibilityBinder.bindVisibility(listFooterNetworkFailMessage, dataFailLiveData)
        }
        if ((flags and 0x1cL) != 0L) {
            VisibilityBinder.bindVisibility(listFooterProgressBar, dataProgressLiveData)
        }
        // Only a full rebind sets the listener; later state or LiveData changes leave it in place.
        if ((flags and 0x10L) != 0L) {
            networkFailMessageRetryButton.setOnClickListener(mCallback1)
        }
    }

    /**
     * True while any dirty bit is set.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces all bits with bit 4 alone, which is still enough to make executeBindings
            // run every branch.
            mDirtyFlags = 16L
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 for fail, 1 for visible, 2
     * for progress. A true result asks the base class to rebind.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeStateFailLiveData(observable as LiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeStateVisibleLiveData(observable as LiveData<*>?, fieldId)
            }
            2 -> {
                return onChangeStateProgressLiveData(observable as LiveData<*>?, fieldId)
            }
        }
        return false
    }

    /**
     * Sets bit 0 so the next bind runs only the 0x19 branches; any other field id is ignored.
     */
    private fun onChangeStateFailLiveData(stateFailLiveData: LiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            // BR._all
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or (1L shl 0)
                }
                return true
            }
        }
        return false
    }

    /**
     * Sets bit 1, which selects only the 0x1a branches.
     */
    private fun onChangeStateVisibleLiveData(stateVisibleLiveData: LiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            // BR._all
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or (1L shl 1)
                }
                return true
            }
        }
        return false
    }

    /**
     * Sets bit 2, which selects only the 0x1c branches.
     */
    private fun onChangeStateProgressLiveData(stateProgressLiveData: LiveData<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            // BR._all
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or (1L shl 2)
                }
                return true
            }
        }
        return false
    }

    override fun onItemSelected(position: Int) {
        // nothing to dispatch
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
