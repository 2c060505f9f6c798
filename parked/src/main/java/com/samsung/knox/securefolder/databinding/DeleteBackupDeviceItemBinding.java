/*
 * Declares the binding type for one row of the delete-backup-device list. It holds typed
 * references to the row's checkbox, date, device name, size and layout views, plus the three bound
 * variables. It also offers static factories that inflate the row layout or bind an existing view.
 * The setters are abstract; DeleteBackupDeviceItemBindingImpl implements them and applies the
 * values to the views.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.model.DeleteBackupDevice;
import com.samsung.knox.securefolder.backuprestore.ui.widget.DeleteBackupDeviceItemClickListener;

public abstract class DeleteBackupDeviceItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView size;

  @Bindable
  protected DeleteBackupDevice mBackupDevice;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected DeleteBackupDeviceItemClickListener mClickListener;

  /**
   * The subclass supplies these views after mapping the inflated layout. _localFieldCount is the
   * number of observable fields it tracks.
   */
  protected DeleteBackupDeviceItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkbox, TextView date, TextView deviceName,
      RelativeLayout itemLayout, TextView size) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.date = date;
    this.deviceName = deviceName;
    this.itemLayout = itemLayout;
    this.size = size;
  }

  public abstract void setBackupDevice(@Nullable DeleteBackupDevice backupDevice);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public DeleteBackupDeviceItemClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setClickListener(
      @Nullable DeleteBackupDeviceItemClickListener clickListener);

  @Nullable
  public DeleteBackupDevice getBackupDevice() {
    return mBackupDevice;
  }

  /**
   * Inflates the row layout using the default binding component from DataBindingUtil. root and
   * attachToRoot have the usual LayoutInflater meaning.
   */
  @NonNull
  public static DeleteBackupDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeleteBackupDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeleteBackupDeviceItemBinding>inflateInternal(inflater, R.layout.delete_backup_device_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent until it is added to
   * one.
   */
  @NonNull
  public static DeleteBackupDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeleteBackupDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeleteBackupDeviceItemBinding>inflateInternal(inflater, R.layout.delete_backup_device_item, null, false, component);
  }

  /**
   * Wraps an already inflated row view, which must come from the delete_backup_device_item layout
   * for the cast to hold.
   */
  public static DeleteBackupDeviceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeleteBackupDeviceItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DeleteBackupDeviceItemBinding)bind(component, view, R.layout.delete_backup_device_item);
  }
}
