/*
 * View binding for a web view toolbar: a divider and five image buttons for back, close, forward,
 * outlink and refresh under a constraint-layout root. bind looks each one up by id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find, so only a complete
 * layout yields a binding. This class has no inflate method, so the caller must inflate the layout
 * first.
 */
package com.belmevik.workslogin.databinding;

import androidx.viewbinding.ViewBindings;
import com.belmevik.workslogin.R;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class WebviewToolbarBinding implements ViewBinding {
    public final View divider;
    private final ConstraintLayout rootView;
    public final AppCompatImageButton webviewBack;
    public final AppCompatImageButton webviewClose;
    public final AppCompatImageButton webviewForward;
    public final AppCompatImageButton webviewOutlink;
    public final AppCompatImageButton webviewRefresh;

    public WebviewToolbarBinding(ConstraintLayout rootView2, View divider2, AppCompatImageButton webviewBack2, AppCompatImageButton webviewClose2, AppCompatImageButton webviewForward2, AppCompatImageButton webviewOutlink2, AppCompatImageButton webviewRefresh2) {
        this.rootView = rootView2;
        this.divider = divider2;
        this.webviewBack = webviewBack2;
        this.webviewClose = webviewClose2;
        this.webviewForward = webviewForward2;
        this.webviewOutlink = webviewOutlink2;
        this.webviewRefresh = webviewRefresh2;
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    public static WebviewToolbarBinding bind(View rootView) {
        // id is reused for every lookup, so each failure reports exactly the id that was just
        // attempted.
        int id;
    id = R.id.divider;
    View divider = ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      throw missing(rootView, id);
    }
    id = R.id.webviewBack;
    AppCompatImageButton webviewBack = ViewBindings.findChildViewById(rootView, id);
    if (webviewBack == null) {
      throw missing(rootView, id);
    }
    id = R.id.webviewClose;
    AppCompatImageButton webviewClose = ViewBindings.findChildViewById(rootView, id);
    if (webviewClose == null) {
      throw missing(rootView, id);
    }
    id = R.id.webviewForward;
    AppCompatImageButton webviewForward = ViewBindings.findChildViewById(rootView, id);
    if (webviewForward == null) {
      throw missing(rootView, id);
    }
    id = R.id.webviewOutlink;
    AppCompatImageButton webviewOutlink = ViewBindings.findChildViewById(rootView, id);
    if (webviewOutlink == null) {
      throw missing(rootView, id);
    }
    id = R.id.webviewRefresh;
    AppCompatImageButton webviewRefresh = ViewBindings.findChildViewById(rootView, id);
    if (webviewRefresh == null) {
      throw missing(rootView, id);
    }
        // The cast expects the layout root to be a ConstraintLayout; any other type throws
        // ClassCastException.
        return new WebviewToolbarBinding((ConstraintLayout) rootView, divider, webviewBack, webviewClose, webviewForward, webviewOutlink, webviewRefresh);
    }

  private static NullPointerException missing(View rootView, int id) {
    // getResourceName resolves the id into a readable resource name for the message, and it throws
    // if the id is not a resource.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
