package com.belmevik.workslogin.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewBinding;

/**
 * View binding for a toolbar and a web view. The root is exposed both as its ConstraintLayout type
 * and as a plain View.
 */
public final class UnjoinedWebviewBinding implements RootViewBinding {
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
}
