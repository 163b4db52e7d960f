/*
 * View binding for the login web view layout. inflate builds the view tree, finds the container
 * frame and wraps both, so callers can reach the root and the web view container without any
 * further lookups.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rennedex.works.ptt.R;

public final class LoginBinding implements ViewBinding {
  public final FrameLayout webviewContainer;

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

  public static LoginBinding inflate(LayoutInflater inflater) {
    // With a null parent and false, the root is inflated without a parent's layout params and is
    // not attached; the caller must attach it.
    View root = inflater.inflate(R.layout.web_view_load_url, null, false);
    FrameLayout container = root.findViewById(R.id.container);
    // A missing container fails at once, with the resource name in the message, instead of
    // producing a binding that holds null.
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.container));
    }
    // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
    // ClassCastException.
    return new LoginBinding((ConstraintLayout) root, container);
  }
}
