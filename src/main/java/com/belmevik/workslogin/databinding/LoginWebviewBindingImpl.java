/*
 * Concrete binding for the login WebView layout. It maps the root, an included use-other-account
 * layout and the WebView. A click on the included layout's root posts a UseOtherAccount event to
 * the current view model. A dirty-flag word records changes, and executeBindings consumes it: bit
 * 0x1 for the nested binding, 0x2 for the view model, 0x4 for a full invalidation. Calls are
 * forwarded to the nested binding so it stays in step with this one.
 */
package com.belmevik.workslogin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import callback.GeneratedClickListener;
import app.login.flow.LoginBaseViewModel;
import login.support2.LoginViewModel;

import com.belmevik.workslogin.BR;
import com.belmevik.workslogin.R;
import com.belmevik.workslogin.model.LoginEvent;

public final class LoginWebviewBindingImpl extends LoginWebviewBinding implements GeneratedClickListener.ClickCallback {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // The root (slot 0) holds the include, whose binding goes into slot 1 with layout
    // login_use_other_account_button. The WebView is slot 2, which gives the three slots passed to
    // mapBindings.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[] {"login_use_other_account_button"}, new int[] {1}, new int[] {R.layout.login_use_other_account_button});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loginWebview, 2);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Created once and reused. onClick reads mViewModel at click time, so the listener does not need
   * to be reattached when the view model changes.
   */
  private final View.OnClickListener mCallback9;

  public long mDirtyFlags = -1L;

  public LoginWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LoginWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (ArrowTextBinding) bindings[1]
        , (WebView) bindings[2]
        );
    // Registers the nested binding as a child of this one, so the framework ties it to this
    // binding.
    setContainedBinding(this.loginUseOtherAccount);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The 1 reaches onClick as viewId, which onClick does not read because this binding has only
    // one callback.
    this.mCallback9 = new GeneratedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void onClick(int viewId) {
    // Copies the field to a local before the null check, so the value tested is the one used. With
    // no view model set, a click does nothing.
    LoginBaseViewModel viewModel = mViewModel;
    if (viewModel != null) {
      viewModel.postEvent(LoginEvent.UseOtherAccount.INSTANCE);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and clears the flags together under the lock, so flags set while binding runs are
      // kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Worked example: right after construction the flags are 0x4, so the listener is attached.
    // After a later setViewModel only 0x2 is set, so this test fails and the existing listener is
    // kept.
    if ((dirtyFlags & 0x4L) != 0) {
      this.loginUseOtherAccount.getRoot().setOnClickListener(mCallback9);
    }
    // Runs on every pass, whatever the flags, so the nested binding's pending changes are always
    // applied.
    executeBindingsOn(this.loginUseOtherAccount);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the nested binding also counts as pending here, even when this binding's own
    // flags are 0.
    if (this.loginUseOtherAccount.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    // Invalidates the nested binding too, so a full rebind also refreshes it.
    this.loginUseOtherAccount.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLoginUseOtherAccount((ArrowTextBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Sets bit 0x1 only when the whole nested binding reports a change (BR._all). Any other property
   * id is ignored and returns false.
   */
  private boolean onChangeLoginUseOtherAccount(ArrowTextBinding LoginUseOtherAccount, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner on so the nested binding follows the same lifecycle as this one.
    this.loginUseOtherAccount.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((LoginViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(LoginViewModel Variable) {
    this.mViewModel = Variable;
    synchronized (this) {
      // Sets bit 0x2 and requests a rebind. executeBindings does not branch on this bit, so the
      // new value matters only when onClick reads it.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    requestRebind();
  }

}
