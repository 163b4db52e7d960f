/*
 * Wraps a web view bottom bar: a divider and five image buttons for back, close, forward, outlink
 * and refresh. bind requires all six children, and WebContentBinding calls it on its bottom bar
 * container.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebviewBottomBarBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final View divider;

  public final AppCompatImageButton webviewBack;

  public final AppCompatImageButton webviewClose;

  public final AppCompatImageButton webviewForward;

  public final AppCompatImageButton webviewOutlink;

  public final AppCompatImageButton webviewRefresh;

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

  public static WebviewBottomBarBinding bind(View rootView) {
    // Six lookups run in a fixed order, starting with the divider; id is reassigned before each
    // one, so the exception names the first missing view.
    int id = R.id.divider;
    // The divider is kept as a plain View, so a view of any type with this ID satisfies the
    // lookup.
    View divider = ViewBindings.findChildViewById(rootView, id);
    if (divider != null) {
      id = R.id.webview_back;
      AppCompatImageButton webviewBack = ViewBindings.findChildViewById(rootView, id);
      if (webviewBack != null) {
        id = R.id.webview_close;
        AppCompatImageButton webviewClose = ViewBindings.findChildViewById(rootView, id);
        if (webviewClose != null) {
          id = R.id.webview_forward;
          AppCompatImageButton webviewForward = ViewBindings.findChildViewById(rootView, id);
          if (webviewForward != null) {
            id = R.id.webview_outlink;
            AppCompatImageButton webviewOutlink = ViewBindings.findChildViewById(rootView, id);
            if (webviewOutlink != null) {
              id = R.id.webview_refresh;
              AppCompatImageButton webviewRefresh = ViewBindings.findChildViewById(rootView, id);
              // A binding is built only when the sixth lookup, webview_refresh, succeeds; a
              // missing refresh button on its own still throws with its ID.
              if (webviewRefresh != null) {
                // The cast requires the root to be a ConstraintLayout.
                return new WebviewBottomBarBinding((ConstraintLayout) rootView, divider, webviewBack, webviewClose, webviewForward, webviewOutlink, webviewRefresh);
              }
            }
          }
        }
      }
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
