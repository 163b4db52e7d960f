/*
 * Declares the view-data holder for a login screen layout. It holds twenty-one final view
 * references plus two bound variables, a LoginViewConfiguration and a LoginStep1ViewModel. The
 * implementing class supplies both setters and decides how changes reach the views, while the
 * getters only return the protected fields. The superclass is told to track five observable local
 * fields.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.login.ui.LoginStep1ViewModel;

import com.belmevik.workslogin.config.LoginViewConfiguration;

public abstract class LoginBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final AppCompatImageView biLayout;

  @NonNull
  public final TextView errorMessage;

  /**
   * Typed as a plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View etcDivider;

  @NonNull
  public final AppCompatImageView iconError;

  @NonNull
  public final TextView localeText;

  @NonNull
  public final AppCompatImageView loginClose;

  @NonNull
  public final TextView loginDescription;

  @NonNull
  public final ConstraintLayout loginErrorDescription;

  @NonNull
  public final ConstraintLayout loginEtcButtonGroup;

  @NonNull
  public final ConstraintLayout loginFieldLayout;

  @NonNull
  public final TextView loginFindId;

  @NonNull
  public final AppCompatImageView loginInputCancel;

  @NonNull
  public final ConstraintLayout loginInputLayout;

  @NonNull
  public final TextView loginIntroduce;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final EditText loginNameInput;

  @NonNull
  public final Button loginStart;

  /**
   * The two Guideline fields are layout anchors for constraints rather than visible widgets.
   */
  @NonNull
  public final Guideline marginEndGuideLine;

  @NonNull
  public final Guideline marginStartGuideLine;

  @NonNull
  public final ConstraintLayout naverLogin;

  @NonNull
  public final TextView termPrivacy;

  /**
   * Null until the implementing class's setConfig stores a value; getConfig returns whatever was
   * stored last.
   */
  protected LoginViewConfiguration mConfig;

  protected LoginStep1ViewModel mViewModel;

  /**
   * Parameters map to fields by position, and many share a type. Swapping two TextView or
   * ConstraintLayout arguments would still compile but would bind the wrong views.
   */
  public LoginBinding(Object _bindingComponent, View _root, AppCompatImageView biLayout,
      TextView errorMessage, View etcDivider, AppCompatImageView iconError, TextView localeText,
      AppCompatImageView loginClose, TextView loginDescription,
      ConstraintLayout loginErrorDescription, ConstraintLayout loginEtcButtonGroup,
      ConstraintLayout loginFieldLayout, TextView loginFindId,
      AppCompatImageView loginInputCancel, ConstraintLayout loginInputLayout,
      TextView loginIntroduce, ConstraintLayout loginLayout, EditText loginNameInput,
      Button loginStart, Guideline marginEndGuideLine, Guideline marginStartGuideLine,
      ConstraintLayout naverLogin, TextView termPrivacy) {
    // 5 is the number of observable local fields the superclass allocates listener slots for; an
    // implementation's onFieldChange receives ids from that range.
    super(_bindingComponent, _root, 5);
    this.biLayout = biLayout;
    this.errorMessage = errorMessage;
    this.etcDivider = etcDivider;
    this.iconError = iconError;
    this.localeText = localeText;
    this.loginClose = loginClose;
    this.loginDescription = loginDescription;
    this.loginErrorDescription = loginErrorDescription;
    this.loginEtcButtonGroup = loginEtcButtonGroup;
    this.loginFieldLayout = loginFieldLayout;
    this.loginFindId = loginFindId;
    this.loginInputCancel = loginInputCancel;
    this.loginInputLayout = loginInputLayout;
    this.loginIntroduce = loginIntroduce;
    this.loginLayout = loginLayout;
    this.loginNameInput = loginNameInput;
    this.loginStart = loginStart;
    this.marginEndGuideLine = marginEndGuideLine;
    this.marginStartGuideLine = marginStartGuideLine;
    this.naverLogin = naverLogin;
    this.termPrivacy = termPrivacy;
  }

  /**
   * Abstract, so the implementing class can both store the value and schedule a rebind.
   */
  public abstract void setConfig(LoginViewConfiguration config);

  public abstract void setViewModel(LoginStep1ViewModel viewModel);

  public LoginViewConfiguration getConfig() {
    return mConfig;
  }

  public LoginStep1ViewModel getViewModel() {
    return mViewModel;
  }
}
