package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewBinding;

public final class WebviewBottomBarBinding implements RootViewBinding {

  private final ConstraintLayout rootView;

  /**
   * A plain View, kept only as a reference.
   */
  public final View divider;

  public final AppCompatImageButton webviewBack;

  public final AppCompatImageButton webviewClose;

  public final AppCompatImageButton webviewForward;

  public final AppCompatImageButton webviewOutlink;

  public final AppCompatImageButton webviewRefresh;

  /**
   * Five image buttons share one parameter type, so the compiler cannot catch a wrong argument
   * order. Order is alphabetical by name, and a swap binds the wrong button.
   */
  public WebviewBottomBarBinding(
      ConstraintLayout rootView,
      View divider,
      AppCompatImageButton webviewBack,
      AppCompatImageButton webviewClose,
      AppCompatImageButton webviewForward,
      AppCompatImageButton webviewOutlink,
      AppCompatImageButton webviewRefresh) {
    this.rootView = rootView;
    this.divider = divider;
    this.webviewBack = webviewBack;
    this.webviewClose = webviewClose;
    this.webviewForward = webviewForward;
    this.webviewOutlink = webviewOutlink;
    this.webviewRefresh = webviewRefresh;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
