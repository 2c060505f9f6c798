/*
 * Abstract base binding for a layout with one RecyclerView: it holds the list view and the
 * bindable view model, and leaves setViewModel and the binding logic to a subclass such as
 * AutoLockFragmentBindingImpl.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AutoLockFragmentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @Bindable
    protected com.samsung.knox.settings.securefolder.viewmodel.AutoLockFragmentViewModel mViewModel;
    /**
     * Stores the view found by the subclass; the field count goes straight to ViewDataBinding.
     */
    public AutoLockFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    public abstract void setViewModel(@Nullable com.samsung.knox.settings.securefolder.viewmodel.AutoLockFragmentViewModel viewModel);
}
