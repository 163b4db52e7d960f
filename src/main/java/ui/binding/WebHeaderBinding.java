/*
 * Wraps an existing header view that has a title, a description, and close and down image buttons.
 * bind needs all four, and WebContentBinding calls it on its top bar container. There is no
 * inflate, so the binding is built from a view that already exists.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebHeaderBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final TextView webHeaderDescription;

  public final TextView webHeaderTitle;

  public final AppCompatImageButton webHeaderViewClose;

  public final AppCompatImageButton webHeaderViewDown;

  public WebHeaderBinding(
      ConstraintLayout rootView,
      TextView webHeaderDescription,
      TextView webHeaderTitle,
      AppCompatImageButton webHeaderViewClose,
      AppCompatImageButton webHeaderViewDown) {
    this.rootView = rootView;
    this.webHeaderDescription = webHeaderDescription;
    this.webHeaderTitle = webHeaderTitle;
    this.webHeaderViewClose = webHeaderViewClose;
    this.webHeaderViewDown = webHeaderViewDown;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WebHeaderBinding bind(View rootView) {
    // Lookups go description, title, close, down, and id always holds the one being checked; if
    // the close button is absent, the exception names web_header_view_close.
    int id = R.id.web_header_description;
    TextView webHeaderDescription = ViewBindings.findChildViewById(rootView, id);
    if (webHeaderDescription != null) {
      id = R.id.web_header_title;
      TextView webHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (webHeaderTitle != null) {
        id = R.id.web_header_view_close;
        AppCompatImageButton webHeaderViewClose = ViewBindings.findChildViewById(rootView, id);
        if (webHeaderViewClose != null) {
          id = R.id.web_header_view_down;
          AppCompatImageButton webHeaderViewDown = ViewBindings.findChildViewById(rootView, id);
          if (webHeaderViewDown != null) {
            // The root must be a ConstraintLayout, and the cast throws otherwise, even after all
            // four children were found.
            return new WebHeaderBinding((ConstraintLayout) rootView, webHeaderDescription, webHeaderTitle, webHeaderViewClose, webHeaderViewDown);
          }
        }
      }
    }
    // Reached whenever any lookup returns null, so callers get either a full binding or this
    // exception.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
