/*
 * Declares the binding for the add_files_category_item layout: it holds the icon and name views
 * and the category and AddFilesViewModel variables, leaves the setters and their rebind logic to a
 * subclass, and offers static inflate and bind methods that create an instance for that layout.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel;

public abstract class AddFilesCategoryItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView categoryIcon;

  @NonNull
  public final AppCompatTextView categoryName;

  @Bindable
  protected AddFilesViewModel mAddFilesViewModel;

  @Bindable
  protected AddFilesCategory mCategory;

  /**
   * _localFieldCount is how many observed values the subclass tracks; the views arrive already
   * found, and the final fields keep them fixed for the binding's life.
   */
  protected AddFilesCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView categoryIcon, AppCompatTextView categoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryIcon = categoryIcon;
    this.categoryName = categoryName;
  }

  public abstract void setAddFilesViewModel(@Nullable AddFilesViewModel addFilesViewModel);

  @Nullable
  public AddFilesViewModel getAddFilesViewModel() {
    return mAddFilesViewModel;
  }

  public abstract void setCategory(@Nullable AddFilesCategory category);

  @Nullable
  public AddFilesCategory getCategory() {
    return mCategory;
  }

  @NonNull
  public static AddFilesCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddFilesCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.add_files_category_item into root, attaching it only when attachToRoot is
    // true, and returns the binding created for that layout.
    return ViewDataBinding.<AddFilesCategoryItemBinding>inflateInternal(inflater, R.layout.add_files_category_item, root, attachToRoot, component);
  }

  @NonNull
  public static AddFilesCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddFilesCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddFilesCategoryItemBinding>inflateInternal(inflater, R.layout.add_files_category_item, null, false, component);
  }

  public static AddFilesCategoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddFilesCategoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast expects the binding made for
    // add_files_category_item.
    return (AddFilesCategoryItemBinding)bind(component, view, R.layout.add_files_category_item);
  }
}
