/*
 * Concrete binding for the join WebView layout. It maps the root and the WebView out of the
 * inflated tree and stores the view model. It also keeps a dirty-flag word that tells the
 * data-binding framework whether a rebind is pending. No expression writes to any view, so
 * executeBindings only clears the flags.
 */
package com.belmevik.workslogin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.workslogin.BR;
import com.belmevik.workslogin.R;

import app.join.JoinViewModel;

public final class JoinWebviewBindingImpl extends JoinWebviewBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The WebView is slot 1 of the array that mapBindings fills, and the root is slot 0, which is
    // why the array size passed below is 2.
    sViewsWithIds.put(R.id.joinWebview, 1);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set. The constructor's invalidateAll replaces it with 2, and
   * executeBindings resets it to 0, after which hasPendingBindings returns false.
   */
  public long mDirtyFlags = -1L;

  public JoinWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private JoinWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (WebView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((JoinViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(JoinViewModel Variable) {
    this.mViewModel = Variable;
  }

}
