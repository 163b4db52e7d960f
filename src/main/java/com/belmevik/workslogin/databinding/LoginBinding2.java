/*
 * Data binding for an SSO waiting screen that includes a "use other account" arrow-text layout and
 * is driven by a LoginEmailViewModel. Setting the view model marks bit 1 dirty and schedules a
 * rebind. executeBindings snapshots and clears the flags, rebuilds the content text from two
 * string resources, installs the click listeners only on a full rebind, then rebinds the included
 * layout. Clicks come back through onClick with source ids 1 and 2. Invalidation, pending checks
 * and the lifecycle owner are all forwarded to the included binding.
 */
package com.belmevik.workslogin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.belmevik.workslogin.BR;
import callback.GeneratedClickListener;
import com.belmevik.workslogin.model.LoginEvent;
import app.login.flow.LoginBaseViewModel;
import login.ui.LoginEmailViewModel;

public final class LoginBinding2 extends SsoWaitingBinding implements GeneratedClickListener.ClickCallback {
    /**
     * One include: the login_use_other_account_button layout goes under the view in slot 0 and
     * fills bindings slot 3 of the 8-slot array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Listener with source id 1; it is set on ssoWaitingOpen, and its click calls openBrowser.
     */
    private final View.OnClickListener mCallback7;
    /**
     * Listener with source id 2; it is set on the included layout's root, and its click posts
     * UseOtherAccount.
     */
    private final View.OnClickListener mCallback8;
    // Bit 0: included button binding changed, bit 1: view model set, bit 2: full rebind.
    public long dirtyFlags;
    private final ConstraintLayout mboundView0;

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes = includes;
        includes.setIncludes(0, new String[]{"login_use_other_account_button"}, new int[]{3}, new int[]{2131558527});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(2131362634, 4);
        sViewsWithIds.put(2131362635, 5);
        sViewsWithIds.put(2131362321, 6);
        sViewsWithIds.put(2131362320, 7);
    }

    public LoginBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoginBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ArrowTextBinding) bindings[3], (Guideline) bindings[7], (Guideline) bindings[6], (TextView) bindings[1], (Button) bindings[2], (ProgressBar) bindings[4], (TextView) bindings[5]);
        // -1 marks everything dirty until invalidateAll replaces it with the full-rebind bit.
        this.dirtyFlags = -1L;
        // Makes this binding the container of the included binding, so the child's rebind requests
        // go through this binding.
        setContainedBinding(this.loginUseOtherAccount);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        this.ssoWaitingContent.setTag(null);
        this.ssoWaitingOpen.setTag(null);
        setRootTag(root);
        // Both listeners call back into onClick with their own source id.
        this.mCallback7 = new GeneratedClickListener(this, 1);
        this.mCallback8 = new GeneratedClickListener(this, 2);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; any other id returns false, which tells the
        // caller the variable was not used.
        if (BR.viewModel == variableId) {
            setViewModel((LoginEmailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override // com.belmevik.workslogin.databinding.SsoWaitingBinding
    public final void setViewModel(LoginEmailViewModel viewModel) {
        // The model is stored before bit 1 is flagged, so the scheduled rebind reads the new
        // model.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 (value 4) requests a full rebind, and only a full rebind reinstalls the click
            // listeners.
            this.dirtyFlags = 4L;
        }
        this.loginUseOtherAccount.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // When no local flags are pending, the answer comes from the included binding.
        return this.loginUseOtherAccount.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is tracked; for it, only fieldId 0 marks bit 0
        // dirty.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeLoginUseOtherAccount((ArrowTextBinding) object, fieldId);
    }

    private boolean onChangeLoginUseOtherAccount(ArrowTextBinding viewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout needs the same owner for its own observations.
        this.loginUseOtherAccount.setLifecycleOwner(lifecycleOwner);
    }

    @Override // callback.GeneratedClickListener.ClickCallback
    public final void onClick(int sourceId) {
        // Source 1 opens the browser and source 2 posts UseOtherAccount; either does nothing while
        // no view model is set, and other ids are ignored.
        if (sourceId != 1) {
            if (sourceId == 2) {
                LoginBaseViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.postEvent(LoginEvent.UseOtherAccount.INSTANCE);
                }
            }
        } else {
            LoginEmailViewModel viewModel2 = this.mViewModel;
            if (viewModel2 != null) {
                viewModel2.openBrowser();
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            // The flags are snapshotted and cleared under the lock, so changes made during binding
            // set fresh flags for the next pass.
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String string;
        LoginBaseViewModel viewModel = this.mViewModel;
        // The text is built only when bit 1 or 2 is set: flags 2 with a model give the two
        // resource strings joined by a newline, while a null model gives null, which clears the
        // text.
        if ((localDirtyFlags & 6) == 0 || viewModel == null) {
            string = null;
        } else {
            string = viewModel.getAppContext().getString(2132017728) + "\n" + viewModel.getAppContext().getString(2132017729);
        }
        // A model change alone (flags 2) skips this, since the listeners read mViewModel at click
        // time.
        if ((4 & localDirtyFlags) != 0) {
            this.loginUseOtherAccount.getRoot().setOnClickListener(this.mCallback8);
            this.ssoWaitingOpen.setOnClickListener(this.mCallback7);
        }
        if ((6 & localDirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.ssoWaitingContent, string);
        }
        // Lets the included binding run its own pending bindings.
        executeBindingsOn(this.loginUseOtherAccount);
    }
}
