package com.rennedex.works.feature.contact.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.paging.state.PagingStateHolder

/**
 * The paging footer of a contact list (loading row, failure row with retry), bound to the list's
 * PagingStateHolder; three LiveData fields are observed.
 */
abstract class BaseDataBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    @JvmField val listFooterLoading: RelativeLayout,
    @JvmField val listFooterNetworkFailMessage: LinearLayout,
    @JvmField val listFooterProgressBar: ProgressBar,
    @JvmField val networkFailMessageRetryButton: TextView,
) : ViewDataBinding(bindingComponent, root, 3) {
    @JvmField
    protected var mState: PagingStateHolder? = null

    abstract fun setState(state: PagingStateHolder?)

    /** Variable 2 is the state, the id that setState notifies. */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != 2) return false
        setState(value as PagingStateHolder?)
        return true
    }
}
