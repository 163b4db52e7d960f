/*
 * Declares the view-data holder for a social-login WebView layout with a nested use-other-account
 * binding and a SocialLoginViewModel variable. The static inflate creates the concrete binding
 * through the framework, using the default binding component.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.belmevik.workslogin.R;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import sociallogin.SocialLoginViewModel;

public abstract class SocialLoginWebviewBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final ArrowTextBinding loginUseOtherAccount;

  @NonNull
  public final WebView socialLoginWebview;

  protected SocialLoginViewModel mViewModel;

  public SocialLoginWebviewBinding(Object _bindingComponent, View _root,
      ArrowTextBinding loginUseOtherAccount, WebView socialLoginWebview) {
    super(_bindingComponent, _root, 1);
    this.loginUseOtherAccount = loginUseOtherAccount;
    this.socialLoginWebview = socialLoginWebview;
  }

  public abstract void setViewModel(SocialLoginViewModel viewModel);

  public static SocialLoginWebviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates social_login_webview and returns the binding the framework builds
    // for it. attachToRoot decides whether the new tree is added to root.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.social_login_webview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public SocialLoginViewModel getViewModel() {
    return mViewModel;
  }
}
