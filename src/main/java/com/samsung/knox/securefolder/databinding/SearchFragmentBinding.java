/*
 * Abstract binding for the search fragment layout, exposing its nine views as public final fields
 * and holding a MainViewModel in mMainViewModel. The static inflate and bind overloads all resolve
 * to R.layout.search_fragment through ViewDataBinding, either with the default component or one
 * the caller supplies. The constructor takes views that the subclass has already looked up and
 * stores them unchanged. setMainViewModel is abstract, so the subclass controls whether setting
 * the model triggers a rebind.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.search.view.CustomSearchView;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public abstract class SearchFragmentBinding extends ViewDataBinding {
  public final LinearLayout contentsLayout;

  public final View dummy;

  public final TextView emptyText;

  public final LinearLayout emptyView;

  public final TextView label;

  public final RecyclerView recyclerView;

  /**
   * This is the layout's root; the subclass fills it from slot 0 of its bindings array.
   */
  public final ConstraintLayout rootView;

  public final LinearLayout searchListContainer;

  /**
   * Typed as the app's CustomSearchView, so callers get its methods without casting.
   */
  public final CustomSearchView searchView;

  @Bindable
  protected MainViewModel mMainViewModel;

  protected SearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentsLayout, View dummy, TextView emptyText, LinearLayout emptyView,
      TextView label, RecyclerView recyclerView, ConstraintLayout rootView,
      LinearLayout searchListContainer, CustomSearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentsLayout = contentsLayout;
    this.dummy = dummy;
    this.emptyText = emptyText;
    this.emptyView = emptyView;
    this.label = label;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.searchListContainer = searchListContainer;
    this.searchView = searchView;
  }

  public abstract void setMainViewModel(MainViewModel mainViewModel);

  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (SearchFragmentBinding)ViewDataBinding.<SearchFragmentBinding>inflateInternal(inflater, R.layout.search_fragment, root, attachToRoot, component);
  }

  public static SearchFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchFragmentBinding inflate(LayoutInflater inflater, Object component) {
    // With a null parent and attachToRoot false, the returned root is detached and gets its layout
    // params from whoever adds it.
    return (SearchFragmentBinding)ViewDataBinding.<SearchFragmentBinding>inflateInternal(inflater, R.layout.search_fragment, null, false, component);
  }

  public static SearchFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchFragmentBinding bind(View view, Object component) {
    // The cast is valid only for a view inflated from search_fragment.
    return (SearchFragmentBinding)bind(component, view, R.layout.search_fragment);
  }
}
