package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LoginBinding implements ViewBinding {
  public final FrameLayout webviewContainer;

  /**
   * Both views are stored as given; getRootView and getRoot return the same object.
   */
  public LoginBinding(ConstraintLayout rootView, FrameLayout webviewContainer) {
    super();
    this.rootView = rootView;
    this.webviewContainer = webviewContainer;
  }

  public final ConstraintLayout getRootView() {
    return this.rootView;
  }

  @Override
  public final View getRoot() {
    return this.rootView;
  }

  private final ConstraintLayout rootView;
}
