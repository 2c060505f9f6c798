/*
 * Maps a layout resource id and a tagged root view to the binding object for that layout, and only
 * the permission activity layout is known here. getDataBinder turns the layout id into a local
 * index through a private lookup, checks the root view's tag, and builds a
 * PermissionActivityLayoutBindingImpl when the tag matches. getLayoutId goes the other way, from
 * tag string to layout resource id. collectDependencies returns two further mapper instances of
 * the same base type.
 */
package com.samsung.knox.securefolder.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.e_2;
import androidx.databinding.f_2;
import androidx.databinding.t_2;

import com.samsung.knox.securefolder.common.databinding.PermissionActivityLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends e_2 {

  /**
   * Maps a layout resource id to a local index starting at 1. SparseIntArray.get returns 0 for
   * absent keys, so 0 means the layout is not handled here and the caller gets null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_activity_layout, 1);
  }

  @Override
  public t_2 getDataBinder(f_2 component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must name this layout with the variant suffix _0. A known layout with any
          // other tag throws rather than returning null.
          if ("layout/permission_activity_layout_0".equals(tag)) {
            return new PermissionActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_activity_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public t_2 getDataBinder(f_2 component, View[] views, int layoutId) {
    // For a known layout, this overload only checks that the first view carries a tag. Each path
    // here ends in that exception or in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<e_2> collectDependencies() {
    ArrayList<e_2> result = new ArrayList<e_2>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.samsung.knox.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag and an unregistered tag both give 0, the same "not found" value the id lookup
    // above uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Reverse lookup from a root view's tag string to its layout resource id, holding the single
   * permission layout tag.
   */
  public abstract static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/permission_activity_layout_0", R.layout.permission_activity_layout);
    }
  }
}
