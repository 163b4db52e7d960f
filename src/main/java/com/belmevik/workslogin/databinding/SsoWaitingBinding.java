/*
 * Declares the view-data holder for an SSO waiting screen. It holds a title, a content text, an
 * open button, a progress bar, two guidelines and a nested use-other-account binding, plus a
 * LoginEmailViewModel variable. The superclass tracks one observable local field. setViewModel is
 * left to the implementing class, and getViewModel returns the stored field.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import login.ui.LoginEmailViewModel;

public abstract class SsoWaitingBinding extends androidx.databinding.ViewDataBinding {

  /**
   * A nested binding rather than a single view. Its root is reached through getRoot.
   */
  @NonNull
  public final ArrowTextBinding loginUseOtherAccount;

  @NonNull
  public final Guideline marginEndGuideLine;

  @NonNull
  public final Guideline marginStartGuideLine;

  @NonNull
  public final TextView ssoWaitingContent;

  @NonNull
  public final Button ssoWaitingOpen;

  @NonNull
  public final ProgressBar ssoWaitingProgressbar;

  @NonNull
  public final TextView ssoWaitingTitle;

  protected LoginEmailViewModel mViewModel;

  /**
   * Seven view arguments are assigned by position, and the two Guidelines and two TextViews share
   * types, so argument order must match the fields.
   */
  public SsoWaitingBinding(Object _bindingComponent, View _root,
      ArrowTextBinding loginUseOtherAccount, Guideline marginEndGuideLine,
      Guideline marginStartGuideLine, TextView ssoWaitingContent, Button ssoWaitingOpen,
      ProgressBar ssoWaitingProgressbar, TextView ssoWaitingTitle) {
    super(_bindingComponent, _root, 1);
    this.loginUseOtherAccount = loginUseOtherAccount;
    this.marginEndGuideLine = marginEndGuideLine;
    this.marginStartGuideLine = marginStartGuideLine;
    this.ssoWaitingContent = ssoWaitingContent;
    this.ssoWaitingOpen = ssoWaitingOpen;
    this.ssoWaitingProgressbar = ssoWaitingProgressbar;
    this.ssoWaitingTitle = ssoWaitingTitle;
  }

  public abstract void setViewModel(LoginEmailViewModel viewModel);

  public LoginEmailViewModel getViewModel() {
    return mViewModel;
  }
}
