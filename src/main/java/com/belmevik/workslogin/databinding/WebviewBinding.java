/*
 * Gives typed access to a layout with a ConstraintLayout root holding a WebView, a Toolbar and an
 * included navigation bar. inflate builds the tree and passes it to bind. bind finds each required
 * child and wraps the navigation bar's view in its own WebviewToolbarBinding before building the
 * holder.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevik.workslogin.R;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webview;

  /**
   * A nested ViewBinding created by WebviewToolbarBinding.bind from the included view, rather than
   * the raw View.
   */
  @NonNull
  public final WebviewToolbarBinding webviewNavigationBar;

  @NonNull
  public final Toolbar webviewToolBar;

  public WebviewBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webview,
      @NonNull WebviewToolbarBinding webviewNavigationBar,
      @NonNull Toolbar webviewToolBar) {
    this.rootView = rootView;
    this.webview = webview;
    this.webviewNavigationBar = webviewNavigationBar;
    this.webviewToolBar = webviewToolBar;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public static WebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation. Attaching happens through
   * addView when attachToParent is true, which requires a non-null parent.
   */
  public static WebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks webview, then webviewNavigationBar, then webviewToolBar, and throws
   * NullPointerException for the first one absent. A root that is not a ConstraintLayout throws
   * ClassCastException at the cast.
   */
  public static WebviewBinding bind(View rootView) {
    int id;
    id = R.id.webview;
    WebView webview = ViewBindings.findChildViewById(rootView, id);
    if (webview == null) {
      throw missing(rootView, id);
    }
    id = R.id.webviewNavigationBar;
    // Looked up as a plain View, because it is handed to WebviewToolbarBinding.bind instead of
    // being stored directly.
    View webviewNavigationBar = ViewBindings.findChildViewById(rootView, id);
    if (webviewNavigationBar == null) {
      throw missing(rootView, id);
    }
    id = R.id.webviewToolBar;
    Toolbar webviewToolBar = ViewBindings.findChildViewById(rootView, id);
    if (webviewToolBar == null) {
      throw missing(rootView, id);
    }
    return new WebviewBinding((ConstraintLayout) rootView, webview, WebviewToolbarBinding.bind(webviewNavigationBar), webviewToolBar);
  }

  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
