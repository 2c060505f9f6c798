/*
 * A top-level data binding mapper that owns no layouts itself. Its lookup tables stay empty, so it
 * binds nothing and resolves no tag. Through collectDependencies it lists the per-module mappers
 * to be consulted with it.
 */
package com.samsung.knox.securefolder;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public abstract static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Nothing is put into this SparseIntArray, so get returns its default 0. The tag check is
    // skipped and every call returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, the empty lookup yields 0, so the result is null.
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
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // sKeys is empty, so any tag maps to 0, the same value returned for a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Ten mappers, one per module plus the data binding library's base adapters; the capacity of
    // 10 matches that count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.samsung.knox.common.DataBinderMapperImpl());
    result.add(new com.samsung.knox.launcher.DataBinderMapperImpl());
    result.add(new com.samsung.knox.securefolder.backupandrestore.DataBinderMapperImpl());
    result.add(new com.samsung.knox.securefolder.common.DataBinderMapperImpl());
    result.add(new com.samsung.knox.securefolder.launcher.DataBinderMapperImpl());
    result.add(new com.samsung.knox.securefolder.provisioning.DataBinderMapperImpl());
    result.add(new com.samsung.knox.securefolder.rcpcomponents.DataBinderMapperImpl());
    result.add(new com.samsung.knox.settings.common.DataBinderMapperImpl());
    result.add(new com.samsung.knox.settings.securefolder.DataBinderMapperImpl());
    return result;
  }
}
