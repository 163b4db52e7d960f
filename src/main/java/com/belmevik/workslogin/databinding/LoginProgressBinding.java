/*
 * Gives typed access to a layout made of a ConstraintLayout root holding one FrameLayout progress
 * layer. inflate builds the tree and delegates to bind. bind checks for the single required child
 * and wraps both views in a holder.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevik.workslogin.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LoginProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout loginProgressLayer;

  public LoginProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout loginProgressLayer) {
    this.rootView = rootView;
    this.loginProgressLayer = loginProgressLayer;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public static LoginProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because attaching is done by addView after
   * inflating with attachToRoot false.
   */
  public static LoginProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming loginProgressLayer if that child is absent. Throws
   * ClassCastException if the root is not a ConstraintLayout.
   */
  public static LoginProgressBinding bind(View rootView) {
    int id;
    id = R.id.loginProgressLayer;
    FrameLayout loginProgressLayer = ViewBindings.findChildViewById(rootView, id);
    if (loginProgressLayer == null) {
      throw missing(rootView, id);
    }
    return new LoginProgressBinding((ConstraintLayout) rootView, loginProgressLayer);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
