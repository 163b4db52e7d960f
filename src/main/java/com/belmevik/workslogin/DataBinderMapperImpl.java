/*
 * Maps each of eight login layouts to its binding. A static block records each layout id with the
 * root tag that the layout must carry. getDataBinder checks the view's tag against that record and
 * then builds the binding class chosen by layout id, and getLayoutId turns a tag back into its id.
 * Layouts outside the table return null, which lets the framework ask the dependency mapper from
 * collectDependencies.
 */
package com.belmevik.workslogin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belmevik.workslogin.databinding.ArrowTextItemBinding;
import com.belmevik.workslogin.databinding.JoinWebviewBindingImpl;
import com.belmevik.workslogin.databinding.LoginBinding2;
import com.belmevik.workslogin.databinding.LoginInfoBinding2;
import com.belmevik.workslogin.databinding.LoginViewBindingImpl;
import com.belmevik.workslogin.databinding.LoginWebviewBindingImpl;
import com.belmevik.workslogin.databinding.SocialLoginWebviewBindingImpl;
import com.belmevik.workslogin.databinding.StatusBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The login library's mapper, which the data-binding compiler writes for the module: it makes the
 * binding of each of the library's data-binding layouts from the layout's root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed and valued by layout id; only membership matters here, since a missing key reads back as
   * 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);
  /**
   * The root tag that each layout's inflated root must have, keyed by layout id.
   */
  private static final SparseArray<String> TAGS = new SparseArray<>(8);

  static {
    add(R.layout.join_webview, "layout/join_webview_0");
    add(R.layout.login, "layout/login_0");
    add(R.layout.login_info, "layout/login_info_0");
    add(R.layout.login_recent_method_mark, "layout/login_recent_method_mark_0");
    add(R.layout.login_use_other_account_button, "layout/login_use_other_account_button_0");
    add(R.layout.login_webview, "layout/login_webview_0");
    add(R.layout.social_login_webview, "layout/social_login_webview_0");
    add(R.layout.sso_waiting, "layout/sso_waiting_0");
  }

  /**
   * Both tables get the same key, so a layout is either in both or in neither.
   */
  private static void add(int layoutId, String tag) {
    INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, layoutId);
    TAGS.put(layoutId, tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered id reads as 0 here, so the call returns null instead of throwing.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) == 0) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // A root whose tag differs from the recorded one is rejected before any binding is built; for
    // example, "layout/login_0" is expected for R.layout.login, and another layout's tag is
    // refused.
    if (!TAGS.get(layoutId).equals(tag)) {
      throw new IllegalArgumentException("The tag for " + TAGS.get(layoutId) + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.join_webview) {
      return new JoinWebviewBindingImpl(component, view);
    } else if (layoutId == R.layout.login) {
      return new LoginViewBindingImpl(component, view);
    } else if (layoutId == R.layout.login_info) {
      return new LoginInfoBinding2(component, view);
    } else if (layoutId == R.layout.login_recent_method_mark) {
      return new StatusBinding(component, view);
    } else if (layoutId == R.layout.login_use_other_account_button) {
      return new ArrowTextItemBinding(component, view);
    } else if (layoutId == R.layout.login_webview) {
      return new LoginWebviewBindingImpl(component, view);
    } else if (layoutId == R.layout.social_login_webview) {
      return new SocialLoginWebviewBindingImpl(component, view);
    }
    // Of the registered layouts, only sso_waiting reaches this line, so it gets LoginBinding2.
    return new LoginBinding2(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first root is bound, and an empty array gives null.
    return views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A linear search over the eight tags; a tag that matches none gives 0.
    for (int i = 0; i < TAGS.size(); i++) {
      if (TAGS.valueAt(i).equals(tag)) {
        return TAGS.keyAt(i);
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lets the framework also look up the layouts of the base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
