package ui.binding;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewBinding;

/**
 * Combines nested bindings for the top bar, the bottom bar and the error message with the web view
 * and its progress bar.
 */
public final class WebContentBinding implements RootViewBinding {

  private final ConstraintLayout rootView;

  /**
   * Nested bindings are held as objects; each one's getRoot gives the root of that included
   * layout.
   */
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

}
