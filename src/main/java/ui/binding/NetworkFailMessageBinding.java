package ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import binding.RootViewBinding;

/**
 * Holds the views of a network-failure message layout. Fields are final and set once, so a binding
 * stays tied to the view tree it was built from.
 */
public final class NetworkFailMessageBinding implements RootViewBinding {

  private final LinearLayout rootView;

  public final AppCompatImageView errorImage;

  public final TextView errorMessageDesc;

  public final TextView errorMessageTitle;

  public final Button networkFailMessageRetryButton;

  public final ProgressBar networkFailMessageRetryProgress;

  /**
   * Arguments are stored as given, with no null checks.
   */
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
    // The root is the enclosing LinearLayout, not one of the public child views.
    return rootView;
  }

}
