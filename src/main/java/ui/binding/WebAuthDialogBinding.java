package ui.binding;

import android.widget.EditText;
import android.widget.LinearLayout;

import binding.RootViewBinding;

/**
 * Holds the views of the web auth dialog. The root is private and reached only through getRoot.
 */
public final class WebAuthDialogBinding implements RootViewBinding {

  private final LinearLayout rootView;

  /**
   * A separate LinearLayout from rootView, exposed for direct access.
   */
  public final LinearLayout webAuthDialogContent;

  public final EditText webAuthDialogPassword;

  public final EditText webAuthDialogUsername;

  public WebAuthDialogBinding(
      LinearLayout rootView,
      LinearLayout webAuthDialogContent,
      EditText webAuthDialogPassword,
      EditText webAuthDialogUsername) {
    this.rootView = rootView;
    this.webAuthDialogContent = webAuthDialogContent;
    this.webAuthDialogPassword = webAuthDialogPassword;
    this.webAuthDialogUsername = webAuthDialogUsername;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
