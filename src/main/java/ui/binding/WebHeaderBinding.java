package ui.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewBinding;

public final class WebHeaderBinding implements RootViewBinding {

  private final ConstraintLayout rootView;

  public final TextView webHeaderDescription;

  public final TextView webHeaderTitle;

  public final AppCompatImageButton webHeaderViewClose;

  public final AppCompatImageButton webHeaderViewDown;

  /**
   * Parameters are ordered alphabetically by name. Two share TextView and two share
   * AppCompatImageButton, so a swapped argument still compiles and binds the wrong view.
   */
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

}
