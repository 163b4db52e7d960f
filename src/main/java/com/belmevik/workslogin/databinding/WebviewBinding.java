package com.belmevik.workslogin.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebviewBinding implements N1.a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webview;

  /**
   * This is a nested binding rather than a view. Its toolbar-adjacent views are reached through
   * its own fields.
   */
  @NonNull
  public final WebviewNavigationBarBinding webviewNavigationBar;

  @NonNull
  public final Toolbar webviewToolBar;

  public WebviewBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webview,
      @NonNull WebviewNavigationBarBinding webviewNavigationBar,
      @NonNull Toolbar webviewToolBar) {
    this.rootView = rootView;
    this.webview = webview;
    this.webviewNavigationBar = webviewNavigationBar;
    this.webviewToolBar = webviewToolBar;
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
