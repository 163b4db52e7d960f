/*
 * Holds final references to a network-failure block: an error image, a title, a description, a
 * retry text and a retry progress bar, all under a LinearLayout root. getRoot and getRootView
 * return the same root, typed as View and as LinearLayout.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class NetworkFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView errorImage;

  @NonNull
  public final TextView errorMessageDesc;

  @NonNull
  public final TextView errorMessageTitle;

  /**
   * The retry control and the progress bar are separate views, so callers set each one's
   * visibility on its own.
   */
  @NonNull
  public final TextView networkFailMessageRetryButton;

  @NonNull
  public final ProgressBar networkFailMessageRetryProgress;

  public NetworkFailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView errorImage, @NonNull TextView errorMessageDesc,
      @NonNull TextView errorMessageTitle, @NonNull TextView networkFailMessageRetryButton,
      @NonNull ProgressBar networkFailMessageRetryProgress) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorMessageDesc = errorMessageDesc;
    this.errorMessageTitle = errorMessageTitle;
    this.networkFailMessageRetryButton = networkFailMessageRetryButton;
    this.networkFailMessageRetryProgress = networkFailMessageRetryProgress;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
