package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LoginProgressBinding implements N1.a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout loginProgressLayer;

  public LoginProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout loginProgressLayer) {
    this.rootView = rootView;
    this.loginProgressLayer = loginProgressLayer;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
