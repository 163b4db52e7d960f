package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Both child frames are required and fixed for the life of the binding.
 */
public final class LoginFragmentContainerBinding implements N1.a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout loginProgressLayer;

  public LoginFragmentContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout loginProgressLayer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.loginProgressLayer = loginProgressLayer;
  }

  /**
   * Typed alias of getRoot that returns the same ConstraintLayout.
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
