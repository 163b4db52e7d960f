package com.belmevik.workslogin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewBinding;

/**
 * Toolbar buttons for web navigation (back, forward, refresh, close and outlink) plus a divider
 * view. All are fixed at construction.
 */
public final class WebviewToolbarBinding implements RootViewBinding {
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

    /**
     * Gives the typed root for layout work. getRoot returns the same object as a plain View.
     */
    public final ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
