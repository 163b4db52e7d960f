/*
 * Connects the login info screen's views to a LoginInfoViewModel and routes their clicks to it.
 * Views come from a 24-slot array filled by ViewDataBinding.mapBindings and are handed to the
 * LoginInfoBinding parent, with slot 10 wrapped by bindNetworkFail. Six fixed listeners send
 * clicks back through onClick(sourceId), while three reusable listener objects serve the toggles
 * and hold the view model directly. setViewModel and invalidateAll set bits in mDirtyFlags and
 * request a rebind; executeBindings then reads and clears those bits under a lock and attaches
 * whichever listeners the bits call for.
 */
package com.belmevik.workslogin.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import callback.GeneratedClickListener
import com.belmevik.workslogin.BR
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.ui.info.item.ItemCategory
import com.belmevik.workslogin.ui.info.item.ItemDescription
import com.belmevik.workslogin.ui.info.item.ItemLink
import com.belmevik.workslogin.ui.info.item.ItemToggle
import kotlinx.coroutines.launch
import app.login.info.LoginInfoViewModel
import naverlogin.NaverLoginCallback

/**
 * A cast throws ClassCastException if a slot holds a view of another type; slot 10 is not cast but
 * goes through bindNetworkFail, which returns null when that slot is empty.
 */
class LoginInfoBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : LoginInfoBinding(
    bindingComponent, view,
    bindings[21] as ItemDescription,
    bindings[22] as ItemDescription,
    bindings[7] as ItemLink,
    bindings[19] as ConstraintLayout,
    bindings[8] as ItemLink,
    bindings[20] as ItemCategory,
    bindings[6] as ItemToggle,
    bindings[11] as ConstraintLayout,
    bindings[1] as AppCompatImageView,
    bindings[15] as ItemDescription,
    bindings[2] as ItemLink,
    bindings[13] as ConstraintLayout,
    bindings[3] as ItemLink,
    bindings[12] as ScrollView,
    bindings[14] as ItemCategory,
    bindings[5] as ItemToggle,
    bindings[4] as ItemToggle,
    bindings[18] as ItemDescription,
    bindings[16] as ConstraintLayout,
    bindings[17] as ItemCategory,
    bindNetworkFail(bindings[10]),
    bindings[23] as ConstraintLayout
), GeneratedClickListener.ClickCallback {

    /**
     * mapBindings fills the 24 slots that the primary constructor reads, using sViewsWithIds for
     * slots 10 to 23.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent, view,
        ViewDataBinding.mapBindings(bindingComponent, view, 24, sIncludes, sViewsWithIds)
    )

    /**
     * Each callback carries its own number, which GeneratedClickListener passes back to
     * onClick(sourceId); all six are created once in init and never replaced.
     */
    private val mCallback1: View.OnClickListener
    private val mCallback2: View.OnClickListener
    private val mCallback3: View.OnClickListener
    private val mCallback4: View.OnClickListener
    private val mCallback5: View.OnClickListener
    private val mCallback6: View.OnClickListener
    /**
     * Bit 1L means the view model changed, and bit 2L means the fixed click callbacks need
     * attaching. The initial -1 is replaced by invalidateAll() during init.
     */
    @JvmField
    var mDirtyFlags: Long = -1
    private val mboundView0: ConstraintLayout
    /**
     * The button in slot 9, whose clicks go through mCallback6 and post LoginEvent.Logout.
     */
    private val mboundView9: Button

    /**
     * The three toggle listeners are created on the first binding pass that has a view model and
     * then reused, so later passes only swap their viewModel.
     */
    @JvmField
    var naverLoginListener: NaverLoginClickListener? = null
    @JvmField
    var twoStepToggleListener: TwoStepToggleListener? = null
    @JvmField
    var phoneLinkListener: PhoneLinkClickListener? = null

    /**
     * Only ItemToggle clicks are handled. A checked toggle unlinks inside the view model's scope,
     * and an unchecked one posts a login start event. viewModel must be set before any click,
     * which executeBindings() does before attaching the listener.
     */
    class NaverLoginClickListener : View.OnClickListener {
        @JvmField
        var viewModel: LoginInfoViewModel? = null

        override fun onClick(view: View) {
            val vm = viewModel!!
            if (view is ItemToggle) {
                if (view.checked) {
                    // The unlink runs as a coroutine in the view model's scope, so its errors go
                    // to apiExceptionHandler instead of the click handler, and it ends when that
                    // scope is cancelled.
                    vm.viewModelScope.launch(vm.apiExceptionHandler) {
                        vm.unlinkNaverAccount()
                    }
                } else {
                    val callback = NaverLoginCallback(1, vm)
                    vm.postEvent(LoginEvent.StartNaverLogin(callback))
                }
            }
        }
    }

    /**
     * viewModel must be set before a click, and executeBindings() sets it before this listener is attached.
     */
    class PhoneLinkClickListener : View.OnClickListener {
        @JvmField
        var viewModel: LoginInfoViewModel? = null

        override fun onClick(view: View) {
            // Unlike the other two listeners, this one checks neither the view's type nor its
            // checked state; any clicked view goes to onLoginToggle.
            this.viewModel!!.onLoginToggle(view)
        }
    }

    /**
     * A checked ItemToggle posts StartDisconnect2StepVerify, an unchecked one opens the two-step
     * link, other views are ignored, and a click before viewModel is set throws
     * NullPointerException.
     */
    class TwoStepToggleListener : View.OnClickListener {
        @JvmField
        var viewModel: LoginInfoViewModel? = null

        override fun onClick(view: View) {
            val vm = viewModel!!
            if (view is ItemToggle) {
                if (view.checked) {
                    vm.postEvent(LoginEvent.StartDisconnect2StepVerify)
                } else {
                    vm.openTwoStepVerifyLink()
                }
            }
        }
    }

    init {
        login2stepVerifyLabel.setTag(null)
        login2stepVerifyMethod.setTag(null)
        login2stepVerifyToggle.setTag(null)
        loginInfoBack.setTag(null)
        loginInfoId.setTag(null)
        loginInfoPw.setTag(null)
        loginLinkNaver.setTag(null)
        loginLinkPhone.setTag(null)
        mboundView0 = bindings[0] as ConstraintLayout
        mboundView0.setTag(null)
        mboundView9 = bindings[9] as Button
        mboundView9.setTag(null)
        // The callbacks are assigned before invalidateAll(), so any binding pass it triggers finds them
        // non-null.
        setRootTag(view)
        mCallback6 = GeneratedClickListener(this, 6)
        mCallback4 = GeneratedClickListener(this, 4)
        mCallback2 = GeneratedClickListener(this, 2)
        mCallback5 = GeneratedClickListener(this, 5)
        mCallback3 = GeneratedClickListener(this, 3)
        mCallback1 = GeneratedClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Sources match the views executeBindings wires: 1 loginInfoBack, 2 loginInfoId, 3
     * loginInfoPw, 4 login2stepVerifyLabel, 5 login2stepVerifyMethod, 6 the slot 9 button.
     * mViewModel is read at click time, and a click with no view model is dropped, whereas the
     * toggle listeners throw.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            1 -> {
                val viewModel = this.mViewModel
                if (viewModel != null) {
                    viewModel.postEvent(LoginEvent.CloseView)
                }
            }
            2 -> {
                val viewModel = this.mViewModel
                if (viewModel != null) {
                    viewModel.postEvent(LoginEvent.ShowShareAccounts)
                }
            }
            3 -> {
                val viewModel = this.mViewModel
                if (viewModel != null) {
                    viewModel.openPasswordChange()
                }
            }
            4 -> {
                val viewModel = this.mViewModel
                if (viewModel != null) {
                    viewModel.openTwoStepVerifySettings()
                }
            }
            5 -> {
                val viewModel = this.mViewModel
                if (viewModel != null) {
                    viewModel.openTwoStepVerifyLink()
                }
            }
            6 -> {
                val viewModel = this.mViewModel
                if (viewModel != null) {
                    viewModel.postEvent(LoginEvent.Logout)
                }
            }
            else -> {
            }
        }
    }

    override fun executeBindings() {
        var flags: Long
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setViewModel that arrives
            // during this pass sets a new bit and schedules another pass instead of being lost.
            flags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val viewModel = this.mViewModel
        // Either bit counts as a view model change: after invalidateAll alone flags is 2L and 2
        // and 3 gives 2, so the toggles are rewired too; after setViewModel alone flags is 1L and
        // only the toggles are rewired.
        val viewModelFlags = flags and 3L

        var naverListener: NaverLoginClickListener? = null
        var twoStepListener: TwoStepToggleListener? = null
        var phoneListener: PhoneLinkClickListener? = null
        // With no view model the three locals stay null, so the last block clears the toggles'
        // listeners rather than leaving old ones attached.
        if (viewModelFlags != 0L && viewModel != null) {
            naverListener = this.naverLoginListener
            if (naverListener == null) {
                naverListener = NaverLoginClickListener()
                this.naverLoginListener = naverListener
            }
            naverListener.viewModel = viewModel
            twoStepListener = this.twoStepToggleListener
            if (twoStepListener == null) {
                twoStepListener = TwoStepToggleListener()
                this.twoStepToggleListener = twoStepListener
            }
            twoStepListener.viewModel = viewModel
            phoneListener = this.phoneLinkListener
            if (phoneListener == null) {
                phoneListener = PhoneLinkClickListener()
                this.phoneLinkListener = phoneListener
            }
            phoneListener.viewModel = viewModel
        }

        // Only invalidateAll sets 2L, so the six fixed callbacks are attached once per
        // invalidateAll, not on every view model change.
        if (flags and 2L != 0L) {
            this.login2stepVerifyLabel.setOnClickListener(this.mCallback4)
            this.login2stepVerifyMethod.setOnClickListener(this.mCallback5)
            this.loginInfoBack.setOnClickListener(this.mCallback1)
            this.loginInfoId.setOnClickListener(this.mCallback2)
            this.loginInfoPw.setOnClickListener(this.mCallback3)
            this.mboundView9.setOnClickListener(this.mCallback6)
        }

        if (viewModelFlags != 0L) {
            this.login2stepVerifyToggle.setOnClickListener(twoStepListener)
            this.loginLinkNaver.setOnClickListener(naverListener)
            this.loginLinkPhone.setOnClickListener(phoneListener)
        }
    }

    /**
     * Any set bit counts as pending, including the initial -1 before init finishes.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Plain assignment drops a pending 1L, which does no harm because executeBindings
            // masks with 3L and rewires the toggles for either bit.
            this.mDirtyFlags = 2L
        }
        this.requestRebind()
    }

    /**
     * No observable fields are tracked, so a field change never triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only BR.viewModel is accepted and other ids return false; a value that is not a
        // LoginInfoViewModel fails the cast with ClassCastException.
        if (variableId != BR.viewModel) return false
        setViewModel(variable as LoginInfoViewModel?)
        return true
    }

    override fun setViewModel(viewModel: LoginInfoViewModel?) {
        // The field is written before the dirty bit is set, so the pass that requestRebind
        // schedules reads the new model.
        this.mViewModel = viewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
        }
        this.notifyPropertyChanged(BR.viewModel)
        this.requestRebind()
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps a view ID to the bindings slot that mapBindings fills with that view.
         */
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(2131362477, 10)
            sViewsWithIds.put(2131362291, 11)
            sViewsWithIds.put(2131362297, 12)
            sViewsWithIds.put(2131362295, 13)
            sViewsWithIds.put(2131362298, 14)
            sViewsWithIds.put(2131362293, 15)
            sViewsWithIds.put(2131362306, 16)
            sViewsWithIds.put(2131362307, 17)
            sViewsWithIds.put(2131362305, 18)
            sViewsWithIds.put(2131362281, 19)
            sViewsWithIds.put(2131362283, 20)
            sViewsWithIds.put(2131362278, 21)
            sViewsWithIds.put(2131362279, 22)
            sViewsWithIds.put(2131362597, 23)
        }

        /**
         * Looks up the five children in a fixed order and keeps the ID being sought in id, so the
         * exception names the first missing child; a null include gives a null binding instead of
         * an exception.
         */
        private fun bindNetworkFail(include: Any?): NetworkFailBinding? {
            if (include != null) {
                val rootView = include as View
                var id = 2131362103
                val failedIcon = ViewBindings.findChildViewById<AppCompatImageView>(rootView, 2131362103)
                if (failedIcon != null) {
                    id = 2131362106
                    val firstText = ViewBindings.findChildViewById<TextView>(rootView, 2131362106)
                    if (firstText != null) {
                        id = 2131362107
                        val secondText = ViewBindings.findChildViewById<TextView>(rootView, 2131362107)
                        if (secondText != null) {
                            id = 2131362478
                            val thirdText = ViewBindings.findChildViewById<TextView>(rootView, 2131362478)
                            if (thirdText != null) {
                                id = 2131362479
                                val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, 2131362479)
                                if (progressBar != null) {
                                    return NetworkFailBinding(rootView as LinearLayout, failedIcon, firstText,
                                        secondText, thirdText, progressBar)
                                }
                            }
                        }
                    }
                }

                throw missingId(rootView, id)
            } else {
                return null
            }
        }

        private fun missingId(rootView: View, id: Int): NullPointerException {
            // getResourceName turns the ID into its resource name for the message; the exception
            // is returned here and thrown by the caller.
            val resourceName: String = rootView.resources.getResourceName(id)
            return NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
