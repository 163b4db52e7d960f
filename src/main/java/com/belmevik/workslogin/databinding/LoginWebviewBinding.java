package com.belmevik.workslogin.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import login.support2.LoginViewModel;

public abstract class LoginWebviewBinding extends androidx.databinding.f_2 {

  /**
   * Nested binding for the shared use-other-account button. SocialLoginWebviewBinding and
   * SsoWaitingBinding hold the same type.
   */
  @NonNull
  public final UseOtherAccountButtonBinding loginUseOtherAccount;

  @NonNull
  public final WebView loginWebview;

  protected LoginViewModel mViewModel;

  public LoginWebviewBinding(Object _bindingComponent, View _root,
      UseOtherAccountButtonBinding loginUseOtherAccount, WebView loginWebview) {
    super(_bindingComponent, _root, 1);
    this.loginUseOtherAccount = loginUseOtherAccount;
    this.loginWebview = loginWebview;
  }

  /**
   * Stays null until set, and clicks are ignored while it is null.
   */
  public abstract void setViewModel(LoginViewModel viewModel);

}
