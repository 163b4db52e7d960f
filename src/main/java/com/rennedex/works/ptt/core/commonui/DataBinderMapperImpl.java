/*
 * Maps this module's single layout, local_notification_layout, to its generated binding class. A
 * layout resource id is first turned into a local code through layoutIds, then the root view's tag
 * is checked against the expected tag string before LocalNotificationLayoutBinding is built.
 * getLayoutId goes the other way, from tag to resource id. collectDependencies adds only the base
 * adapters mapper.
 */
package com.rennedex.works.ptt.core.commonui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import ui.notification.LocalNotificationLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an unregistered id, so 0 means
   * the layout is not this module's.
   */
  private static final int LAYOUT_LOCALNOTIFICATIONLAYOUT = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(com.rennedex.works.ptt.core.commonui.R.layout.local_notification_layout, LAYOUT_LOCALNOTIFICATIONLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // For an unknown id the code is 0, so null is returned and the tag is never read.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LOCALNOTIFICATIONLAYOUT: {
          // Once the id has claimed this layout, any other tag is an error rather than a null
          // result; for example, layout/local_notification_layout_1 is rejected.
          if ("layout/local_notification_layout_0".equals(tag)) {
            return new LocalNotificationLayoutBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for local_notification_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read. The first view's tag decides the match, and the whole array
    // is passed to the binding.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LOCALNOTIFICATIONLAYOUT: {
          if ("layout/local_notification_layout_0".equals(tag)) {
            return new LocalNotificationLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for local_notification_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The root tag names the layout: "layout/local_notification_layout_0".
    return "layout/local_notification_layout_0".equals(tag) ? com.rennedex.works.ptt.core.commonui.R.layout.local_notification_layout : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This module declares no binding variables of its own.
    return null;
  }
}
