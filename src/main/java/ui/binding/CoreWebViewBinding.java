/*
 * Holds the views of the core_web_view layout. inflate builds the layout and hands its root to
 * bind, which finds the required CoreWebView child and wraps it with the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.core.web.presenter.CoreWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoreWebViewBinding implements ViewBinding {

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

  public static CoreWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.core_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoreWebViewBinding bind(View rootView) {
    int id = R.id.core_web_view;
    CoreWebView coreWebView = ViewBindings.findChildViewById(rootView, id);
    if (coreWebView != null) {
      // The root must be a ConstraintLayout, or this cast throws.
      return new CoreWebViewBinding((ConstraintLayout) rootView, coreWebView);
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
