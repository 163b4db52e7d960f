/*
 * Declares the view-data holder for a layout with one WebView and a JoinViewModel variable. It
 * passes 0 observable fields to the superclass and leaves setViewModel to the implementing class.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.join.JoinViewModel;

public abstract class JoinWebviewBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final WebView joinWebview;

  protected JoinViewModel mViewModel;

  public JoinWebviewBinding(Object _bindingComponent, View _root, WebView joinWebview
      ) {
    super(_bindingComponent, _root, 0);
    this.joinWebview = joinWebview;
  }

  public abstract void setViewModel(JoinViewModel viewModel);

  public JoinViewModel getViewModel() {
    return mViewModel;
  }
}
