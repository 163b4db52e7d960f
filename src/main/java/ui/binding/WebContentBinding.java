/*
 * Binds the web_content layout: a WebView and a progress bar plus three included sections, each
 * wrapped in its own binding. bind finds each container view by ID and passes it to
 * NetworkFailMessageBinding, WebviewBottomBarBinding or WebHeaderBinding, so one call yields the
 * whole tree of bindings. inflate creates the layout and goes through bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebContentBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final NetworkFailMessageBinding errorMessageContainer;

  public final ProgressBar webContentProgress;

  public final WebView webview;

  public final WebviewBottomBarBinding webviewBottomBarContainer;

  public final WebHeaderBinding webviewTopBarContainer;

  public WebContentBinding(
      ConstraintLayout rootView,
      NetworkFailMessageBinding errorMessageContainer,
      ProgressBar webContentProgress,
      WebView webview,
      WebviewBottomBarBinding webviewBottomBarContainer,
      WebHeaderBinding webviewTopBarContainer) {
    this.rootView = rootView;
    this.errorMessageContainer = errorMessageContainer;
    this.webContentProgress = webContentProgress;
    this.webview = webview;
    this.webviewBottomBarContainer = webviewBottomBarContainer;
    this.webviewTopBarContainer = webviewTopBarContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WebContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added by hand, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebContentBinding bind(View rootView) {
    int id = R.id.error_message_container;
    View errorMessageContainerView = ViewBindings.findChildViewById(rootView, id);
    if (errorMessageContainerView != null) {
      // The nested bind checks the included layout's own children and throws its own
      // NullPointerException, naming an ID inside that layout, before this method checks its
      // remaining views.
      NetworkFailMessageBinding errorMessageContainer = NetworkFailMessageBinding.bind(errorMessageContainerView);
      id = R.id.web_content_progress;
      ProgressBar webContentProgress = ViewBindings.findChildViewById(rootView, id);
      if (webContentProgress != null) {
        // id is updated before every lookup, so a missing webview leaves id at R.id.webview and
        // the message names it.
        id = R.id.webview;
        WebView webview = ViewBindings.findChildViewById(rootView, id);
        if (webview != null) {
          id = R.id.webview_bottom_bar_container;
          View webviewBottomBarContainerView = ViewBindings.findChildViewById(rootView, id);
          if (webviewBottomBarContainerView != null) {
            // The bottom bar is bound before the top bar, so if both have missing children, the
            // bottom bar's error is the one reported.
            WebviewBottomBarBinding webviewBottomBarContainer = WebviewBottomBarBinding.bind(webviewBottomBarContainerView);
            id = R.id.webview_top_bar_container;
            View webviewTopBarContainerView = ViewBindings.findChildViewById(rootView, id);
            if (webviewTopBarContainerView != null) {
              WebHeaderBinding webviewTopBarContainer = WebHeaderBinding.bind(webviewTopBarContainerView);
              // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
              return new WebContentBinding((ConstraintLayout) rootView, errorMessageContainer, webContentProgress, webview, webviewBottomBarContainer, webviewTopBarContainer);
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
