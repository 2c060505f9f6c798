/*
 * Gives typed, non-null access to the views of the open source licenses screen: its toolbar, app
 * bar, collapsing toolbar and a WebView. Callers get an instance by inflating the
 * open_source_licenses_activity layout or by binding a view tree already built from it. The
 * overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated forms, which do the work. A subclass supplies the four views through the protected
 * constructor, and the fields stay fixed after that.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;

public abstract class OpenSourceLicensesActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingAppBar;

  @NonNull
  public final WebView webViewLicense;

  /**
   * The base constructor receives the root and the local field count before the view fields are
   * assigned; the views are stored exactly as the subclass resolved them.
   */
  protected OpenSourceLicensesActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Toolbar actionBar, AppBarLayout appBar,
      CollapsingToolbarLayout collapsingAppBar, WebView webViewLicense) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.appBar = appBar;
    this.collapsingAppBar = collapsingAppBar;
    this.webViewLicense = webViewLicense;
  }

  @NonNull
  public static OpenSourceLicensesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OpenSourceLicensesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation ends here with the layout id fixed to open_source_licenses_activity; when
    // attachToRoot is true the tree is added to root, otherwise root only supplies layout params.
    return ViewDataBinding.<OpenSourceLicensesActivityBinding>inflateInternal(inflater, R.layout.open_source_licenses_activity, root, attachToRoot, component);
  }

  @NonNull
  public static OpenSourceLicensesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OpenSourceLicensesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false returns a detached tree whose root lacks parent layout
    // params until the caller attaches it.
    return ViewDataBinding.<OpenSourceLicensesActivityBinding>inflateInternal(inflater, R.layout.open_source_licenses_activity, null, false, component);
  }

  public static OpenSourceLicensesActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OpenSourceLicensesActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing tree; the cast holds only when view came from
    // open_source_licenses_activity, because the base class picks the binding class by that layout
    // id.
    return (OpenSourceLicensesActivityBinding)bind(component, view, R.layout.open_source_licenses_activity);
  }
}
