/*
 * Concrete binding for the social-login WebView layout. It maps the root, an included
 * use-other-account layout and the WebView. A click on the included root posts a UseOtherAccount
 * event to the stored view model. The dirty flags work the same way: 0x1 means the nested binding
 * changed, 0x2 the view model was set, 0x4 a full invalidation. Calls to invalidate, check pending
 * work and set the lifecycle owner are forwarded to the nested binding.
 */
package com.belmevik.workslogin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import callback.GeneratedClickListener;
import app.login.flow.LoginBaseViewModel;
import sociallogin.SocialLoginViewModel;

import com.belmevik.workslogin.BR;
import com.belmevik.workslogin.R;
import com.belmevik.workslogin.model.LoginEvent;

public final class SocialLoginWebviewBindingImpl extends SocialLoginWebviewBinding implements GeneratedClickListener.ClickCallback {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
    // The root (slot 0) includes login_use_other_account_button, which is bound into slot 1. The
    // WebView is slot 2, so mapBindings gets three slots.
    sIncludes.setIncludes(0, new String[] {"login_use_other_account_button"}, new int[] {1}, new int[] {R.layout.login_use_other_account_button});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.socialLoginWebview, 2);
  }

  private final ConstraintLayout mboundView0;

  /**
   * One shared listener, attached in executeBindings. It resolves the view model only when
   * clicked.
   */
  private final View.OnClickListener mCallback10;

  public long mDirtyFlags = -1L;

  public SocialLoginWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private SocialLoginWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (ArrowTextBinding) bindings[1]
        , (WebView) bindings[2]
        );
    // Makes the nested binding a child of this one for the framework's rebind handling.
    setContainedBinding(this.loginUseOtherAccount);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The 1 is passed back to onClick as viewId. onClick does not read it because there is only
    // one callback.
    this.mCallback10 = new GeneratedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void onClick(int viewId) {
    // Reads mViewModel once into a local, so the null check and the call use the same value. A
    // click before any view model is set has no effect.
    LoginBaseViewModel viewModel = mViewModel;
    if (viewModel != null) {
      viewModel.postEvent(LoginEvent.UseOtherAccount.INSTANCE);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and resets the flags in one locked step, so updates made during binding wait for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only a full invalidation (0x4) attaches the listener. Example: flags 0x4 after construction
    // attach it, while a later 0x2 from setViewModel leaves it as is.
    if ((dirtyFlags & 0x4L) != 0) {
      this.loginUseOtherAccount.getRoot().setOnClickListener(mCallback10);
    }
    // Always runs, so the nested binding applies its own pending changes on every pass.
    executeBindingsOn(this.loginUseOtherAccount);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Returns true if either this binding or the nested one has work pending.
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
    // Invalidates the nested binding as well, so both are rebound together.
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
   * Reacts only to BR._all by setting bit 0x1. Any other property id leaves the flags unchanged
   * and returns false.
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
    // Gives the nested binding the same lifecycle owner as this one.
    this.loginUseOtherAccount.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((SocialLoginViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(SocialLoginViewModel Variable) {
    this.mViewModel = Variable;
    synchronized (this) {
      // Sets bit 0x2 and schedules a rebind. executeBindings does not test this bit, so the value
      // is used only by onClick.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    requestRebind();
  }

}
