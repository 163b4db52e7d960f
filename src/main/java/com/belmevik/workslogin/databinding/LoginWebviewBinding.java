/*
 * Declares the view-data holder for a login WebView layout with a nested binding for a
 * use-other-account control and a LoginViewModel variable. The superclass tracks one observable
 * local field, id 0, which the implementing class's onFieldChange handles for the nested binding.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import login.support2.LoginViewModel;

public abstract class LoginWebviewBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final ArrowTextBinding loginUseOtherAccount;

  @NonNull
  public final WebView loginWebview;

  protected LoginViewModel mViewModel;

  public LoginWebviewBinding(Object _bindingComponent, View _root,
      ArrowTextBinding loginUseOtherAccount, WebView loginWebview) {
    super(_bindingComponent, _root, 1);
    this.loginUseOtherAccount = loginUseOtherAccount;
    this.loginWebview = loginWebview;
  }

  public abstract void setViewModel(LoginViewModel viewModel);

  public LoginViewModel getViewModel() {
    return mViewModel;
  }
}
