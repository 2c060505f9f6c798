/*
 * Declares the typed binding for one page of the launcher's app grid. It holds a
 * FolderRecyclerView and four bindable variables: the page, the main view model, and two item
 * decorations. The setters are abstract, so the layout-specific subclass records each value and
 * schedules a rebind. The getters here only return the stored fields, which stay null until set.
 * Inflate and bind pass the page layout resource to ViewDataBinding in the same way as the dialog
 * binding.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.launcher.model.AppPage;
import com.samsung.knox.securefolder.launcher.view.folder.FolderRecyclerView;
import com.samsung.knox.securefolder.launcher.view.folder.GridDotDecoration;
import com.samsung.knox.securefolder.launcher.view.folder.GridMarginDecoration;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public abstract class LauncherAppPageViewBinding extends ViewDataBinding {
  /**
   * Final and non-null, and set only by the constructor; it is the one view whose properties the
   * bindings drive.
   */
  @NonNull
  public final FolderRecyclerView recycler;

  /**
   * Its index picks the entry to show from the view model's page list; a null page is read as
   * index 0.
   */
  @Bindable
  protected AppPage mAppPage;

  /**
   * Supplies the row and column counts, the page list and the drag event that the implementation
   * reads and observes.
   */
  @Bindable
  protected MainViewModel mMainViewModel;

  /**
   * Applied to the recycler by itself whenever it changes, without rereading any other variable.
   */
  @Bindable
  protected GridMarginDecoration mGridMarginDecoration;

  /**
   * Updated together with the current drag state each time either one changes.
   */
  @Bindable
  protected GridDotDecoration mGridDotDecoration;

  protected LauncherAppPageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FolderRecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  /**
   * An implementation must store the value in mAppPage, because getAppPage reads only that field.
   */
  public abstract void setAppPage(@Nullable AppPage appPage);

  @Nullable
  public AppPage getAppPage() {
    return mAppPage;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  public abstract void setGridMarginDecoration(@Nullable GridMarginDecoration gridMarginDecoration);

  @Nullable
  public GridMarginDecoration getGridMarginDecoration() {
    return mGridMarginDecoration;
  }

  public abstract void setGridDotDecoration(@Nullable GridDotDecoration gridDotDecoration);

  @Nullable
  public GridDotDecoration getGridDotDecoration() {
    return mGridDotDecoration;
  }

  @NonNull
  public static LauncherAppPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LauncherAppPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates launcher_app_view's page counterpart, launcher_app_page_view; when attachToRoot is
    // false, root is used only for layout parameters.
    return ViewDataBinding.<LauncherAppPageViewBinding>inflateInternal(inflater, R.layout.launcher_app_page_view, root, attachToRoot, component);
  }

  @NonNull
  public static LauncherAppPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LauncherAppPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the returned root has no parent layout parameters until it is added to a
    // container.
    return ViewDataBinding.<LauncherAppPageViewBinding>inflateInternal(inflater, R.layout.launcher_app_page_view, null, false, component);
  }

  public static LauncherAppPageViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LauncherAppPageViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from launcher_app_page_view.
    return (LauncherAppPageViewBinding)bind(component, view, R.layout.launcher_app_page_view);
  }
}
