/*
 * Data binding mapper for a module that owns no layouts: layoutIds stays empty, both getDataBinder
 * overloads return null, and getLayoutId and convertBrIdToString return 0 and null.
 * collectDependencies lists five mappers: the base adapters one plus those of the contact, login,
 * common UI and push modules. The data binding library consults these alongside this one.
 */
package com.rennedex.works.ptt.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT = 0;

  /**
   * Built with capacity 0 and never filled, so get returns its default 0 for every id, and the tag
   * checks below never run.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(LAYOUT);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rennedex.works.feature.contact.DataBinderMapperImpl());
    result.add(new com.rennedex.works.feature.login.DataBinderMapperImpl());
    result.add(new com.rennedex.works.ptt.core.commonui.DataBinderMapperImpl());
    result.add(new com.rennedex.works.ptt.feature.push.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null here, before views[0] is read, since reading it would otherwise
    // throw.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  // No layouts of its own: no tag and no binding variable names to look up.
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
