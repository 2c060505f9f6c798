/*
 * Declares the typed binding for the backup_selection_actionbar layout. It holds the action bar
 * title TextView, the all-items CheckBox and a BackupItemSelectionActivityViewModel slot that a
 * concrete subclass writes through setViewModel. Every inflate and bind overload passes
 * R.layout.backup_selection_actionbar to ViewDataBinding, and the shorter forms supply
 * DataBindingUtil's default component.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel;

public abstract class BackupSelectionActionbarBinding extends ViewDataBinding {

    @NonNull
    public final TextView actionbarTitle;

    @NonNull
    public final CheckBox allCheckBox;

    /**
     * Null until setViewModel runs in a subclass; getViewModel returns it unchanged.
     */
    @Bindable
    protected BackupItemSelectionActivityViewModel mViewModel;

    /**
     * Both views arrive already found by the subclass; _localFieldCount is the number of
     * observable slots the base class keeps.
     */
    protected BackupSelectionActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView actionbarTitle, CheckBox allCheckBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionbarTitle = actionbarTitle;
        this.allCheckBox = allCheckBox;
    }

    public abstract void setViewModel(@Nullable BackupItemSelectionActivityViewModel viewModel);

    @Nullable
    public BackupItemSelectionActivityViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BackupSelectionActionbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; attachToRoot decides whether the layout is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BackupSelectionActionbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BackupSelectionActionbarBinding>inflateInternal(inflater, R.layout.backup_selection_actionbar, root, attachToRoot, component);
    }

    @NonNull
    public static BackupSelectionActionbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BackupSelectionActionbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached, so the caller must place the returned root view.
        return ViewDataBinding.<BackupSelectionActionbarBinding>inflateInternal(inflater, R.layout.backup_selection_actionbar, null, false, component);
    }

    public static BackupSelectionActionbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BackupSelectionActionbarBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when view is the root of a backup_selection_actionbar layout.
        return (BackupSelectionActionbarBinding)bind(component, view, R.layout.backup_selection_actionbar);
    }
}
