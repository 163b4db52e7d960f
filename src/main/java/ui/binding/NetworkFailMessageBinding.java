/*
 * Holds the five required child views of a network failure message: an image, a title, a
 * description, a retry button and a retry progress bar. The class has no inflate; bind wraps an
 * existing LinearLayout root, and WebContentBinding calls it on its included error message
 * container.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NetworkFailMessageBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final AppCompatImageView errorImage;

  public final TextView errorMessageDesc;

  public final TextView errorMessageTitle;

  public final Button networkFailMessageRetryButton;

  public final ProgressBar networkFailMessageRetryProgress;

  public NetworkFailMessageBinding(
      LinearLayout rootView,
      AppCompatImageView errorImage,
      TextView errorMessageDesc,
      TextView errorMessageTitle,
      Button networkFailMessageRetryButton,
      ProgressBar networkFailMessageRetryProgress) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorMessageDesc = errorMessageDesc;
    this.errorMessageTitle = errorMessageTitle;
    this.networkFailMessageRetryButton = networkFailMessageRetryButton;
    this.networkFailMessageRetryProgress = networkFailMessageRetryProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NetworkFailMessageBinding bind(View rootView) {
    // id always holds the last ID looked up, so the exception names the first view that was not
    // found; if the title is missing, for example, id is error_message_title when the throw is
    // reached.
    int id = R.id.error_image;
    AppCompatImageView errorImage = ViewBindings.findChildViewById(rootView, id);
    if (errorImage != null) {
      id = R.id.error_message_desc;
      TextView errorMessageDesc = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageDesc != null) {
        id = R.id.error_message_title;
        TextView errorMessageTitle = ViewBindings.findChildViewById(rootView, id);
        if (errorMessageTitle != null) {
          id = R.id.network_fail_message_retry_button;
          Button networkFailMessageRetryButton = ViewBindings.findChildViewById(rootView, id);
          if (networkFailMessageRetryButton != null) {
            id = R.id.network_fail_message_retry_progress;
            ProgressBar networkFailMessageRetryProgress = ViewBindings.findChildViewById(rootView, id);
            if (networkFailMessageRetryProgress != null) {
              // rootView is cast to LinearLayout, so a root of another type throws
              // ClassCastException even when all the children exist.
              return new NetworkFailMessageBinding((LinearLayout) rootView, errorImage, errorMessageDesc, errorMessageTitle, networkFailMessageRetryButton, networkFailMessageRetryProgress);
            }
          }
        }
      }
    }
    // A missing view throws NullPointerException instead of returning null, so callers get either
    // a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
