/*
 * Declares the view-data holder for a login-information screen. It holds an app bar with a back
 * image, a scroll view and several container layouts. The rows use the ItemCategory,
 * ItemDescription, ItemLink and ItemToggle types, and a nested NetworkFailBinding sits beside
 * them. One LoginInfoViewModel variable is stored for the implementing class to use. The
 * superclass is given 0 observable local fields, so no field changes are tracked here.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.login.info.LoginInfoViewModel;

import com.belmevik.workslogin.ui.info.item.ItemCategory;
import com.belmevik.workslogin.ui.info.item.ItemDescription;
import com.belmevik.workslogin.ui.info.item.ItemLink;
import com.belmevik.workslogin.ui.info.item.ItemToggle;

public abstract class LoginInfoBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final ItemDescription login2setpVerifyDescription;

  @NonNull
  public final ItemDescription login2stepVerifyError;

  @NonNull
  public final ItemLink login2stepVerifyLabel;

  /**
   * The ConstraintLayout fields group related item rows. Hiding or showing a container affects
   * every row inside it.
   */
  @NonNull
  public final ConstraintLayout login2stepVerifyLayout;

  @NonNull
  public final ItemLink login2stepVerifyMethod;

  @NonNull
  public final ItemCategory login2stepVerifyTitle;

  @NonNull
  public final ItemToggle login2stepVerifyToggle;

  @NonNull
  public final ConstraintLayout loginInfoAppbar;

  @NonNull
  public final AppCompatImageView loginInfoBack;

  @NonNull
  public final ItemDescription loginInfoDescription;

  @NonNull
  public final ItemLink loginInfoId;

  @NonNull
  public final ConstraintLayout loginInfoLayout;

  @NonNull
  public final ItemLink loginInfoPw;

  @NonNull
  public final ScrollView loginInfoScrollView;

  @NonNull
  public final ItemCategory loginInfoTitle;

  @NonNull
  public final ItemToggle loginLinkNaver;

  @NonNull
  public final ItemToggle loginLinkPhone;

  @NonNull
  public final ItemDescription loginLinkageDescription;

  @NonNull
  public final ConstraintLayout loginLinkageLayout;

  @NonNull
  public final ItemCategory loginLinkageTitle;

  /**
   * A nested ViewBinding for an included layout rather than a single view. Reach its children
   * through its own fields, and reach its root through getRoot.
   */
  @NonNull
  public final NetworkFailBinding networkFailLayout;

  @NonNull
  public final ConstraintLayout settingsPersonalLoginLogout;

  /**
   * Null until the implementing class's setViewModel stores a value.
   */
  protected LoginInfoViewModel mViewModel;

  /**
   * Twenty-two view arguments are assigned by position, and several share a type, so argument
   * order must match field order exactly.
   */
  public LoginInfoBinding(Object _bindingComponent, View _root,
      ItemDescription login2setpVerifyDescription, ItemDescription login2stepVerifyError,
      ItemLink login2stepVerifyLabel, ConstraintLayout login2stepVerifyLayout,
      ItemLink login2stepVerifyMethod, ItemCategory login2stepVerifyTitle,
      ItemToggle login2stepVerifyToggle, ConstraintLayout loginInfoAppbar,
      AppCompatImageView loginInfoBack, ItemDescription loginInfoDescription, ItemLink loginInfoId,
      ConstraintLayout loginInfoLayout, ItemLink loginInfoPw, ScrollView loginInfoScrollView,
      ItemCategory loginInfoTitle, ItemToggle loginLinkNaver, ItemToggle loginLinkPhone,
      ItemDescription loginLinkageDescription, ConstraintLayout loginLinkageLayout,
      ItemCategory loginLinkageTitle, NetworkFailBinding networkFailLayout,
      ConstraintLayout settingsPersonalLoginLogout) {
    // 0 means no observable local fields are registered, so change notifications from bound fields
    // are not tracked for this layout.
    super(_bindingComponent, _root, 0);
    this.login2setpVerifyDescription = login2setpVerifyDescription;
    this.login2stepVerifyError = login2stepVerifyError;
    this.login2stepVerifyLabel = login2stepVerifyLabel;
    this.login2stepVerifyLayout = login2stepVerifyLayout;
    this.login2stepVerifyMethod = login2stepVerifyMethod;
    this.login2stepVerifyTitle = login2stepVerifyTitle;
    this.login2stepVerifyToggle = login2stepVerifyToggle;
    this.loginInfoAppbar = loginInfoAppbar;
    this.loginInfoBack = loginInfoBack;
    this.loginInfoDescription = loginInfoDescription;
    this.loginInfoId = loginInfoId;
    this.loginInfoLayout = loginInfoLayout;
    this.loginInfoPw = loginInfoPw;
    this.loginInfoScrollView = loginInfoScrollView;
    this.loginInfoTitle = loginInfoTitle;
    this.loginLinkNaver = loginLinkNaver;
    this.loginLinkPhone = loginLinkPhone;
    this.loginLinkageDescription = loginLinkageDescription;
    this.loginLinkageLayout = loginLinkageLayout;
    this.loginLinkageTitle = loginLinkageTitle;
    this.networkFailLayout = networkFailLayout;
    this.settingsPersonalLoginLogout = settingsPersonalLoginLogout;
  }

  public abstract void setViewModel(LoginInfoViewModel viewModel);

  public LoginInfoViewModel getViewModel() {
    return mViewModel;
  }
}
