package com.belmevik.workslogin.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import sociallogin.SocialLoginViewModel;

/**
 * Same shape as LoginWebviewBinding, but bound to SocialLoginViewModel. The impl treats the model
 * as a LoginBaseViewModel.
 */
public abstract class SocialLoginWebviewBinding extends androidx.databinding.f_2 {

  @NonNull
  public final UseOtherAccountButtonBinding loginUseOtherAccount;

  @NonNull
  public final WebView socialLoginWebview;

  protected SocialLoginViewModel mViewModel;

  public SocialLoginWebviewBinding(Object _bindingComponent, View _root,
      UseOtherAccountButtonBinding loginUseOtherAccount, WebView socialLoginWebview) {
    super(_bindingComponent, _root, 1);
    this.loginUseOtherAccount = loginUseOtherAccount;
    this.socialLoginWebview = socialLoginWebview;
  }

  /**
   * Stays null until set.
   */
  public abstract void setViewModel(SocialLoginViewModel viewModel);

}
