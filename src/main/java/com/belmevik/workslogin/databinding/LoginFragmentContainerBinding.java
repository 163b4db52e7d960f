/*
 * Gives typed access to a layout with a ConstraintLayout root and two FrameLayouts: a fragment
 * container and a progress layer. inflate builds the view tree and hands it to bind. bind looks up
 * both children by id and stops at the first one that is absent. The holder exposes the root
 * through both getRoot and getRootView.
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

public final class LoginFragmentContainerBinding implements ViewBinding {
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

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public static LoginFragmentContainerBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so layout parameters can come from
   * the parent without attaching the view. Attaching happens through addView only when asked, so
   * attachToParent true needs a non-null parent.
   */
  public static LoginFragmentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * fragment_container is checked before loginProgressLayer, and a missing one throws
   * NullPointerException through missing. A root that is not a ConstraintLayout throws
   * ClassCastException at the cast.
   */
  public static LoginFragmentContainerBinding bind(View rootView) {
    int id;
    id = R.id.fragment_container;
    FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      throw missing(rootView, id);
    }
    id = R.id.loginProgressLayer;
    FrameLayout loginProgressLayer = ViewBindings.findChildViewById(rootView, id);
    if (loginProgressLayer == null) {
      throw missing(rootView, id);
    }
    return new LoginFragmentContainerBinding((ConstraintLayout) rootView, fragmentContainer, loginProgressLayer);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
