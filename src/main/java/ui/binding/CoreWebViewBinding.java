package ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.core.web.presenter.CoreWebView;

import binding.RootViewBinding;

/**
 * Pairs a ConstraintLayout root with its single CoreWebView child. Both references are fixed at
 * construction.
 */
public final class CoreWebViewBinding implements RootViewBinding {

  private final ConstraintLayout rootView;

  public final CoreWebView coreWebView;

  public CoreWebViewBinding(ConstraintLayout rootView, CoreWebView coreWebView) {
    this.rootView = rootView;
    this.coreWebView = coreWebView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
