/*
 * View binding for a layout holding a toolbar and a WebView. inflate inflates unjoined_webview,
 * optionally adds it to the parent, and hands the root to bind. bind looks up each child by id and
 * throws a NullPointerException naming any id it cannot find. getRootLayout and getRoot return the
 * same root.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.belmevik.workslogin.R;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class UnjoinedWebviewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Toolbar toolBar;
    public final WebView unjoinedWebview;

    public UnjoinedWebviewBinding(ConstraintLayout rootView2, Toolbar toolBar2, WebView unjoinedWebview2) {
        this.rootView = rootView2;
        this.toolBar = toolBar2;
        this.unjoinedWebview = unjoinedWebview2;
    }

    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

  public static UnjoinedWebviewBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static UnjoinedWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added by hand, so bind always gets the layout
    // root rather than the parent; attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.unjoined_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnjoinedWebviewBinding bind(View rootView) {
    int id;
    id = R.id.toolBar;
    Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
    if (toolBar == null) {
      throw missing(rootView, id);
    }
    id = R.id.unjoinedWebview;
    WebView unjoinedWebview = ViewBindings.findChildViewById(rootView, id);
    if (unjoinedWebview == null) {
      throw missing(rootView, id);
    }
    // The cast expects the layout root to be a ConstraintLayout; any other root type throws
    // ClassCastException.
    return new UnjoinedWebviewBinding((ConstraintLayout) rootView, toolBar, unjoinedWebview);
  }

  private static NullPointerException missing(View rootView, int id) {
    // getResourceName turns the id into its full resource name for the message.
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
