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

  private static final androidx.databinding.f_2.d_2 sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new androidx.databinding.f_2.d_2(3);
    // The include fills slot 1 and socialLoginWebview fills slot 2. These indices must agree with
    // the casts in the constructor.
    sIncludes.a(0, new int[] {1}, new int[] {R.layout.login_use_other_account_button}, new String[] {"login_use_other_account_button"});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.socialLoginWebview, 2);
  }

  private final ConstraintLayout mboundView0;

  private final View.OnClickListener mCallback10;

  /**
   * Bits: 0x1 for a change in the included button, 0x2 from setViewModel, 0x4 from m(). The
   * initial all-ones value is overwritten with 0x4 by m() in the constructor.
   */
  public long mDirtyFlags = -1L;

  public SocialLoginWebviewBindingImpl(androidx.databinding.c_2 bindingComponent, View root) {
    this(bindingComponent, root, androidx.databinding.f_2.o(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private SocialLoginWebviewBindingImpl(androidx.databinding.c_2 bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (UseOtherAccountButtonBinding) bindings[1]
        , (WebView) bindings[2]
        );
    if (this.loginUseOtherAccount != null) {
      this.loginUseOtherAccount.k = this;
    }
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    t(root);
    // Must be assigned before m(), because the listener it backs is attached under the 0x4 bit
    // that m() sets.
    this.mCallback10 = new GeneratedClickListener(this, 1);
    m();
  }

  @Override
  public void onClick(int viewId) {
    // A local copy keeps the null check and the call on one model. Without a model, the click does
    // nothing. viewId is ignored, so every click posts UseOtherAccount.
    LoginBaseViewModel viewModel = mViewModel;
    if (viewModel != null) {
      viewModel.postEvent(LoginEvent.UseOtherAccount.INSTANCE);
    }
  }

  @Override
  public void i() {
    // Copying and clearing happen together under the lock, so a flag set during binding survives
    // to the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The listener is set only when 0x4 is pending. Bits 0x1 and 0x2 attach nothing here.
    if ((dirtyFlags & 0x4L) != 0) {
      this.loginUseOtherAccount.e.setOnClickListener(mCallback10);
    }
    this.loginUseOtherAccount.j();
  }

  @Override
  public boolean l() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (this.loginUseOtherAccount.l()) {
      return true;
    }
    return false;
  }

  @Override
  public void m() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    this.loginUseOtherAccount.m();
    r();
  }

  @Override
  public boolean p(int localFieldId, int fieldId, Object object) {
    switch (localFieldId) {
      case 0 :
        return onChangeLoginUseOtherAccount((UseOtherAccountButtonBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLoginUseOtherAccount(UseOtherAccountButtonBinding LoginUseOtherAccount, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void s(androidx.lifecycle.r_2 lifecycleOwner) {
    super.s(lifecycleOwner);
    this.loginUseOtherAccount.s(lifecycleOwner);
  }

  @Override
  public void setViewModel(SocialLoginViewModel Variable) {
    this.mViewModel = Variable;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    g(3);
    r();
  }

}
