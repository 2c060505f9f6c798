/*
 * Declares the binding for the delete-backup-device screen. It exposes eleven views as final
 * fields, among them the app bar, toolbar, recycler view, progress bar, empty-state text and
 * select-all controls, all passed in through the constructor. Subclasses must supply the setters
 * for two bindable values: an activity view model and a rounded-corner item decoration. Static
 * factories inflate or bind the delete_backup_device_activity layout. The overloads without a
 * component use DataBindingUtil's default component, and the deprecated overloads take one
 * explicitly.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.ui.viewmodel.DeleteBackupDeviceActivityViewModel;
import com.samsung.knox.securefolder.backuprestore.ui.widget.RoundedCornerItemDecoration;

public abstract class DeleteBackupDeviceActivityBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CollapsingToolbarLayout collapsingAppBar;
    @NonNull
    public final TextView noItem;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView selectAll;
    @NonNull
    public final CheckBox selectAllCheckbox;
    @NonNull
    public final LinearLayout selectAllLayout;
    @NonNull
    public final TextView selectBackupsCount;
    @NonNull
    public final TextView subHeader;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The view model last passed to setActivityViewModel, read back by getActivityViewModel; it
     * may be null.
     */
    @Bindable
    protected DeleteBackupDeviceActivityViewModel mActivityViewModel;
    /**
     * The item decoration last passed to setRoundedItemDecoration, read back by
     * getRoundedItemDecoration; it may be null.
     */
    @Bindable
    protected RoundedCornerItemDecoration mRoundedItemDecoration;

    /**
     * Subclasses pass the views in the order of these parameters. _localFieldCount is passed
     * straight to ViewDataBinding and tells it how many observed fields to track.
     */
    protected DeleteBackupDeviceActivityBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingAppBar, TextView noItem,
            ProgressBar progressBar, RecyclerView recyclerView, TextView selectAll, CheckBox selectAllCheckbox,
            LinearLayout selectAllLayout, TextView selectBackupsCount, TextView subHeader, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.collapsingAppBar = collapsingAppBar;
        this.noItem = noItem;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.selectAll = selectAll;
        this.selectAllCheckbox = selectAllCheckbox;
        this.selectAllLayout = selectAllLayout;
        this.selectBackupsCount = selectBackupsCount;
        this.subHeader = subHeader;
        this.toolbar = toolbar;
    }
    /**
     * Implementations store the view model and schedule a rebind, so views bound to it refresh on
     * the next bind pass.
     */
    public abstract void setActivityViewModel(@Nullable DeleteBackupDeviceActivityViewModel activityViewModel);
    @Nullable
    public DeleteBackupDeviceActivityViewModel getActivityViewModel() {
        return mActivityViewModel;
    }
    /**
     * Implementations store the decoration and schedule a rebind, so the layout can apply it to
     * the recycler view.
     */
    public abstract void setRoundedItemDecoration(@Nullable RoundedCornerItemDecoration roundedItemDecoration);
    @Nullable
    public RoundedCornerItemDecoration getRoundedItemDecoration() {
        return mRoundedItemDecoration;
    }
    @NonNull
    public static DeleteBackupDeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DeleteBackupDeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Uses the delete_backup_device_activity layout, attaching it to root only when
        // attachToRoot is true.
        return ViewDataBinding.<DeleteBackupDeviceActivityBinding>inflateInternal(inflater, R.layout.delete_backup_device_activity, root, attachToRoot, component);
    }
    @NonNull
    public static DeleteBackupDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DeleteBackupDeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return ViewDataBinding.<DeleteBackupDeviceActivityBinding>inflateInternal(inflater, R.layout.delete_backup_device_activity, null, false, component);
    }
    public static DeleteBackupDeviceActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DeleteBackupDeviceActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // Works only on a view inflated from this layout, since the binding class is picked from
        // the layout id and then cast.
        return (DeleteBackupDeviceActivityBinding)bind(component, view, R.layout.delete_backup_device_activity);
    }
}
